/*
 * Requests a password recovery for an email address in the background. When done, it passes only
 * the service's error code to LoginActivity.onPasswordResult, since the task produces no other
 * result.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/** Thread password recovery */
class PasswordRecoveryTask extends ProgressTaskRunner {
    String email;
    final LoginActivity activity;

    PasswordRecoveryTask(LoginActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public int doWork() {
        // Invocar servicio de recuperación de password
        return InternetClient.requestRecovery(email);
    }

    @Override
    public void onFinished(int errorId) {
        activity.onPasswordResult(errorId);
    }
}
