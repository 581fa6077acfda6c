package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

import java.util.ArrayList;

/**
 * getFriends fills a fresh list, and onFriendsLoaded gets it whatever the result code is, so check
 * the code first.
 */
class FriendsLoadTask extends ProgressTaskRunner {

    int sessionId;
    ArrayList friends = new ArrayList();
    InternetClient.UserInfo userInfo = new InternetClient.UserInfo();

    final FriendsActivity activity;

    FriendsLoadTask(FriendsActivity activity, int sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }


    @Override
    public int doWork() {
        return InternetClient.getFriends(sessionId, friends);
    }

    @Override
    public void onFinished(int result) {

        activity.onFriendsLoaded(result, this.friends);

    }
}
