/*
 * Performs the login call off the UI thread. doWork sends the login, the password, the fixed name
 * BRISCA and the app version code, and passes userInfo to be filled. onFinished hands the error
 * code and that userInfo to the login screen.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.DraviZo.ProgressTaskRunner;

/** Thread login */
class LoginTask extends ProgressTaskRunner {
    String login;
    String password;
    UserInfo userInfo = new UserInfo();
    final LoginActivity activity;

    LoginTask(LoginActivity activity, String login, String password) {
        this.activity = activity;
        this.login = login;
        this.password = password;
    }

    @Override
    public int doWork() {
        return InternetClient.login(login, password, "BRISCA", Crypto.getVersionCode(activity.context), userInfo);
    }

    @Override
    public void onFinished(int errorId) {
        activity.onLoginResult(errorId, userInfo);
    }
}
