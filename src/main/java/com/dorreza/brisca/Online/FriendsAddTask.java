package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Sends the friend by name; only the result code goes back to onFriendActionResult.
 */
class FriendsAddTask extends ProgressTaskRunner {

    int userId;
    String friendName;

    final FriendsActivity activity;

    FriendsAddTask(FriendsActivity activity, int userId, String friendName) {
        this.activity = activity;
        this.userId = userId;
        this.friendName = friendName;
    }


    public int doWork() {
        int result;

        result = InternetClient.addFriend (userId, friendName);

        return result;
    }

    @Override
    public void onFinished(int result) {

        ((FriendsActivity)this.activity).onFriendActionResult(result);

    }
}
