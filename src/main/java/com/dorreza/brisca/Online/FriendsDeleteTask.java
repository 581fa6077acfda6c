package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Calls deleteFriend with sessionId and friendId; only the result code goes back to
 * onFriendActionResult.
 */
class FriendsDeleteTask extends ProgressTaskRunner {

    int sessionId;
    int friendId;

    final FriendsActivity activity;

    FriendsDeleteTask(FriendsActivity activity, int sessionId, int friendId) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.friendId = friendId;
    }


    public int doWork() {
        return InternetClient.deleteFriend (sessionId, friendId);
    }

    @Override
    public void onFinished(int result) {

        activity.onFriendActionResult(result);

    }
}
