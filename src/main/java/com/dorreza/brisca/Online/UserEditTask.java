/*
 * Sends profile changes for the session to the server through updateProfile. The result code and
 * the UserInfo that call filled are passed on to the activity's onSaveResult.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class UserEditTask extends ProgressTaskRunner {

    /**
     * A fresh UserInfo is created per task; doWork hands it to updateProfile, and onFinished
     * passes that same object to the activity.
     */
    InternetClient.UserInfo userInfo = new InternetClient.UserInfo();
    int sessionId;
    String userName;
    String email;
    String country;
    String avatar;

    final OnlineUserEditActivity activity;

    UserEditTask (OnlineUserEditActivity activity, int sessionId, String userName, String email, String country, String avatar) {

        this.activity = activity;
        this.sessionId = sessionId;
        this.userName = userName;
        this.email = email;
        this.country = country;
        this.avatar = avatar;

    }


    @Override
    public int doWork() {

        return InternetClient.updateProfile (sessionId, userName, email, country, avatar, userInfo);

    }

    @Override
    public void onFinished(int result) {

        activity.onSaveResult(result, userInfo);

    }
}
