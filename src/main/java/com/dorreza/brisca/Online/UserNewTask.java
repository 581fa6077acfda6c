/*
 * Registers a new account. doWork calls register with the form values, a fixed string literal and
 * a device key taken from Crypto.getVersionCode on the activity's context, and register fills a
 * fresh UserInfo. onFinished hands the result code and that UserInfo to onRegisterResult.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class UserNewTask extends ProgressTaskRunner {

    InternetClient.UserInfo userInfo = new InternetClient.UserInfo();
    String userName;
    String password;
    String email;
    String country;
    String avatar;
    final UserNewActivity activity;

    UserNewTask(UserNewActivity activity, String userName, String password, String email, String country, String avatar) {
        this.activity = activity;

        this.userName = userName;
        this.password = password;
        this.email = email;
        this.country = country;
        this.avatar = avatar;
    }

    public int doWork() {

        int deviceKey = Crypto.getVersionCode(activity.context);

        return InternetClient.register(userName, password, email, country, avatar, "BRISCA", deviceKey, userInfo);

    }

    @Override
    public void onFinished(int result) {

        this.activity.onRegisterResult(result, userInfo);

    }
}
