/*
 * Background task that logs out the stored session through InternetClient and returns its result
 * code from doWork; onFinished ignores that code, so this task triggers no follow-up.
 */
package com.dorreza.brisca;

import com.DraviZo.InternetClient;

class LogoutTask extends com.DraviZo.ProgressTaskRunner {
    int sessionId;
    final MenuView owner;

    LogoutTask(MenuView owner, int sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    @Override
    public void onFinished(int result) {
        //Result is not used
    }

    @Override
    public int doWork() {
        return InternetClient.logoutUser(sessionId);
    }
}
