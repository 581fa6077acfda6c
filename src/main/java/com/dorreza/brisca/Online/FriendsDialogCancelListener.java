package com.dorreza.brisca.Online;

import android.content.DialogInterface;

/**
 * Negative-button handler for a friends dialog. It does nothing, and the dialog button's standard
 * dismissal closes the dialog.
 */
class FriendsDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final FriendsActivity activity;

    FriendsDialogCancelListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // canceled.
    }
}
