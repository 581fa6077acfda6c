package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Calls unblockUser with sessionId and blockId; only the result code goes back to
 * onBlockActionResult.
 */
class BlocksDeleteTask extends ProgressTaskRunner {

    int sessionId;
    int blockId;

    final BlocksActivity activity;

    BlocksDeleteTask(BlocksActivity activity, int sessionId, int blockId) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.blockId = blockId;
    }


    public int doWork() {
        return InternetClient.unblockUser (sessionId, blockId);
    }

    @Override
    public void onFinished(int result) {

        activity.onBlockActionResult(result);

    }
}
