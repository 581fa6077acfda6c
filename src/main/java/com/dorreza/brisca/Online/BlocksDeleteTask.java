/*
 * Task behind removing a block, started by BlocksDeleteDialogListener through show with a title,
 * message and icon. The session id and blocked user id are copied in at construction, so later
 * changes to the activity's selection do not change the request.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Calls unblockUser with sessionId and blockedUserId; only the result code goes back to
 * onBlockActionResult.
 */
class BlocksDeleteTask extends ProgressTaskRunner {

    int sessionId;
    int blockedUserId;

    final BlocksActivity activity;

    BlocksDeleteTask(BlocksActivity activity, int sessionId, int blockedUserId) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.blockedUserId = blockedUserId;
    }


    public int doWork() {
        return InternetClient.unblockUser (sessionId, blockedUserId);
    }

    @Override
    public void onFinished(int result) {

        activity.onBlockActionResult(result);

    }
}
