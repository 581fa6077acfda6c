package com.dorreza.brisca.Online;

import android.view.View;

import com.DraviZo.Crypto;
import com.caldebex.brisca.R;

class UserPassEditSaveClickListener implements View.OnClickListener {
    final UserPassEditActivity activity;

    UserPassEditSaveClickListener(UserPassEditActivity userPassEditActivity) {
        activity = userPassEditActivity;
    }

    public void onClick(View arg0) {

        // Field 1 holds the current password, and fields 2 and 3 hold the new one and its
        // confirmation.
        if (this.activity.validatePasswords()) {

            String password1 = activity.passwordField1.getText().toString();
            String password2 = activity.passwordField2.getText().toString();
            String password3 = activity.passwordField3.getText().toString();

            // A mismatch only shows a message, and no request is made.
            if (!password2.equals(password3)) {
                Crypto.showMessage(this.activity.activity, R.string.dialog_userpassedit_notmatch);
            } else {
                // Both the current and the new password are encoded before they are sent.
                new UserPassEditTask(activity, activity.sessionId, Crypto.encodePassword(password1), Crypto.encodePassword(password2)).show(activity,
                        activity.getResources().getString(R.string.dialog_userpassedit_title),
                        activity.getResources().getString(R.string.dialog_userpassedit_message),
                        R.drawable.iconinetserver);
            }
        }
    }
}
