package com.dorreza.brisca;

import com.DraviZo.InternetClient;

/**
 * Nothing reports back to the owner; the value from doWork is dropped in onFinished.
 */
class StatCodeTask extends com.DraviZo.ProgressTaskRunner {
    int statCode;
    final MenuView owner;

    StatCodeTask(MenuView owner, int statCode) {
        this.owner = owner;
        this.statCode = statCode;
    }

    @Override
    public void onFinished(int result) {
        //Result is not used
    }

    @Override
    public int doWork() {
        return InternetClient.logoutUser(statCode);
    }
}
