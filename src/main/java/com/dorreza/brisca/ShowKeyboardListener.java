/*
 * Asks for the soft keyboard for the dialog's text box once the dialog is shown. SHOW_IMPLICIT is
 * a request that the input method may ignore.
 */
package com.dorreza.brisca;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardListener implements DialogInterface.OnShowListener {
    final GameView owner;
    final EditText input;

    ShowKeyboardListener (GameView context, EditText box) {
        owner = context;
        input  = box;
    }

    @Override
    public void onShow(DialogInterface dlg) {
        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
