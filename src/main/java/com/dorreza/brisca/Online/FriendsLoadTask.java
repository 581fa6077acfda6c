package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

import java.util.ArrayList;

/**
 * getFriends fills a fresh list, and onFriendsLoaded gets it whatever the result code is, so check
 * the code first.
 */
class FriendsLoadTask extends ProgressTaskRunner {

    int userId;
    ArrayList friends = new ArrayList();
    InternetClient.UserInfo userInfo = new InternetClient.UserInfo();

    final FriendsActivity activity;

    FriendsLoadTask(FriendsActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }


    @Override
    public int doWork() {
        int result;

        result = InternetClient.getFriends(userId, friends);

        return result;
    }

    @Override
    public void onFinished(int result) {

        ((FriendsActivity)this.activity).onFriendsLoaded(result, this.friends);

    }
}
