package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Calls deleteFriend with userId and friendId; only the result code goes back to
 * onFriendActionResult.
 */
class FriendsDeleteTask extends ProgressTaskRunner {

    int userId;
    int friendId;

    final FriendsActivity activity;

    FriendsDeleteTask(FriendsActivity activity, int userId, int friendId) {
        this.activity = activity;
        this.userId = userId;
        this.friendId = friendId;
    }


    public int doWork() {
        int result;

        result = InternetClient.deleteFriend (userId, friendId);

        return result;
    }

    @Override
    public void onFinished(int result) {

        ((FriendsActivity)this.activity).onFriendActionResult(result);

    }
}
