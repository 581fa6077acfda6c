/*
 * When the dialog is shown, asks the input method manager to show the soft keyboard for the
 * dialog's text field. Doing this in onShow means the field is already in a visible window.
 * SHOW_IMPLICIT marks the request as implicit rather than forced.
 */
package com.dorreza.brisca.Online;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FriendsShowKeyboardListener implements DialogInterface.OnShowListener {
    final FriendsActivity activity;
    final EditText input;

    FriendsShowKeyboardListener(FriendsActivity friendsActivity, EditText editText) {
        activity = friendsActivity;
        this.input = editText;
    }

    public void onShow(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.input, InputMethodManager.SHOW_IMPLICIT);
    }
}
