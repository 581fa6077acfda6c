/*
 * Handler callback that shows the owner activity's interstitial ad on any message and always
 * reports the message handled.
 */
package com.dorreza.brisca;

import android.os.Handler;
import android.os.Message;

class MenuUpdateHandler implements Handler.Callback {
    final MenuActivity owner;

    MenuUpdateHandler(MenuActivity owner) {
        this.owner = owner;
    }
    @Override
    public boolean handleMessage(Message msg) {
        owner.showInterstitialAd();
        return true;
    }
}
