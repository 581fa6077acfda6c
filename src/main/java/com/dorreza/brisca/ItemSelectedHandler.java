/*
 * Handler callback that forwards a message with what 1 and a positive arg1 to the owner activity's
 * achievements-or-leaderboards opener, passing arg1 as the code.
 */
package com.dorreza.brisca;

import android.os.Handler;
import android.os.Message;

class ItemSelectedHandler implements Handler.Callback {
    final MenuView owner;

    ItemSelectedHandler(MenuView owner) {
        this.owner = owner;
    }
    @Override
    public boolean handleMessage(Message msg) {
        //Only handled if the message carries a positive item code
        boolean processed=false;
        switch (msg.what) {
            case 1:
                if (msg.arg1 > 0)	{
                    owner.activity.openAchievementsOrLeaderboards(msg.arg1);
                    processed=true;
                }

                break;
        }
        // Returning false for any other message lets the Handler fall back to its own
        // handleMessage.
        return processed;
    }
}
