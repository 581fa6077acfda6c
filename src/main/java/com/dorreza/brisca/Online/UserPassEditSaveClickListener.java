/*
 * Validates the password form, checks that the new password matches its confirmation, and starts a
 * UserPassEditTask. Both the current and the new password are encoded by Crypto.encodePassword
 * before they go to the task. A mismatch shows a message and sends nothing.
 */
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

        if (this.activity.validatePasswords()) {

            String currentPassword = activity.currentPasswordField.getText().toString();
            String newPassword = activity.newPasswordField.getText().toString();
            String confirmPassword = activity.confirmPasswordField.getText().toString();

            // The comparison is on the raw, unencoded text and is exact and case-sensitive, so
            // "Abc1" and "abc1" do not match.
            if (!newPassword.equals(confirmPassword)) {
                Crypto.showMessage(this.activity.activity, R.string.dialog_userpassedit_notmatch);
            } else {
                new UserPassEditTask(activity, activity.sessionId, Crypto.encodePassword(currentPassword), Crypto.encodePassword(newPassword)).show(activity,
                        activity.getResources().getString(R.string.dialog_userpassedit_title),
                        activity.getResources().getString(R.string.dialog_userpassedit_message),
                        R.drawable.iconinetserver);
            }
        }
    }
}
