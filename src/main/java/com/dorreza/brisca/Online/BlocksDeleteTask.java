package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Calls unblockUser with userId and blockId; only the result code goes back to
 * onBlockActionResult.
 */
class BlocksDeleteTask extends ProgressTaskRunner {

    int userId;
    int blockId;

    final BlocksActivity activity;

    BlocksDeleteTask(BlocksActivity activity, int userId, int blockId) {
        this.activity = activity;
        this.userId = userId;
        this.blockId = blockId;
    }


    public int doWork() {
        int result;

        result = InternetClient.unblockUser (userId, blockId);

        return result;
    }

    @Override
    public void onFinished(int result) {

        ((BlocksActivity)this.activity).onBlockActionResult(result);

    }
}
