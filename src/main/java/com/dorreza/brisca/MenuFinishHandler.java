/*
 * Handler callback that finishes the owner activity on any message, whatever its what code, and
 * always reports it handled.
 */
package com.dorreza.brisca;

import android.os.Handler;
import android.os.Message;

class MenuFinishHandler implements Handler.Callback {
    final MenuActivity owner;

    MenuFinishHandler(MenuActivity owner) {
        this.owner = owner;
    }
    @Override
    public boolean handleMessage(Message msg) {
        owner.finish();
        return true;
    }
}
