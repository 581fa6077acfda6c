/*
 * Sends an add-friend request by name for the given session. Only the integer result code reaches
 * the activity, through onFriendActionResult.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class FriendsAddTask extends ProgressTaskRunner {

    int sessionId;
    String friendName;

    final FriendsActivity activity;

    FriendsAddTask(FriendsActivity activity, int sessionId, String friendName) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.friendName = friendName;
    }


    public int doWork() {
        return InternetClient.addFriend (sessionId, friendName);
    }

    @Override
    public void onFinished(int result) {

        activity.onFriendActionResult(result);

    }
}
