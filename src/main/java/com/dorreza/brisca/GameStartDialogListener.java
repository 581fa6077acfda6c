/*
 * Dialog button listener that, on the positive button only, starts GameActivity from the menu's
 * activity for a result; any other button does nothing.
 */
package com.dorreza.brisca;

import android.content.DialogInterface;
import android.content.Intent;

class GameStartDialogListener implements DialogInterface.OnClickListener {
    final MenuView owner;

    GameStartDialogListener(MenuView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(owner.context,GameActivity.class);
                if (intent != null) {
                    // Request code 57 is what the activity's result callback receives to identify
                    // this launch.
                    owner.activity.startActivityForResult(intent,57);
                }
                break;
        }
    }
}
