/*
 * Background step of the password change, started from UserPassEditSaveClickListener through show
 * with a progress title and message. Both passwords arrive already encoded and are handed to
 * changePassword as they were received. The UserInfo passed back is a fresh object created along
 * with the task.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/**
 * Changes the password; onPasswordChangeResult receives the result code and the userInfo that
 * changePassword filled.
 */
class UserPassEditTask extends ProgressTaskRunner {

    InternetClient.UserInfo userInfo = new InternetClient.UserInfo();
    int sessionId;
    String password;
    String newPassword;
    final UserPassEditActivity activity;

    UserPassEditTask (UserPassEditActivity activity, int sessionId, String password, String newPassword) {
        this.activity = activity;

        this.sessionId = sessionId;
        this.password = password;
        this.newPassword = newPassword;

    }


    public int doWork() {

        return InternetClient.changePassword(sessionId, password, newPassword, userInfo);

    }

    @Override
    public void onFinished(int result) {

        activity.onPasswordChangeResult(result, userInfo);

    }
}
