/*
 * Validates the user name typed into the add-friend dialog and, if it passes, starts a
 * FriendsAddTask behind a progress dialog. An entry that is empty after trimming does nothing at
 * all. An invalid one shows a message on the dialog's owner activity.
 */
package com.dorreza.brisca.Online;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.DraviZo.Crypto;
import com.caldebex.brisca.R;

import java.util.regex.Pattern;

class FriendsAddDialogListener implements android.content.DialogInterface.OnClickListener {
    final FriendsActivity activity;
    final EditText input;
    final Activity dialogOwner;

    FriendsAddDialogListener(FriendsActivity friendsActivity, EditText editText, Activity activity) {
        this.activity = friendsActivity;
        this.input = editText;
        this.dialogOwner = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Trimming means leading and trailing spaces never count toward the length and never fail
        // the pattern.
        String userName = this.input.getText().toString().trim();

        boolean valid = true;

        if (userName != null && userName.length() > 0) {
            // This length test repeats the regex's {4,64} bound, and either check rejects a name
            // such as "abc" of three characters.
            if ((userName.length() < 4) || (userName.length() > 64)) {
                valid = false;
            } else {
                // Allowed characters are letters, digits, hyphen, underscore, at sign and dot. So
                // "ab_c.d@e" passes, while "ab cd" fails on the space.
                Pattern pattern = Pattern.compile("^[-_@A-Za-z0-9\\.]{4,64}$");
                boolean isMatch = pattern.matcher(userName).matches();
                if (!isMatch) {
                    valid = false;
                }
            }

            if (!valid) {
                Crypto.showMessage(this.dialogOwner, R.string.dialog_err_chkusername);
            } else {

                new FriendsAddTask(this.activity, activity.sessionId, userName).show(activity,
                        activity.getResources().getString(R.string.dialog_friends_addtitle),
                        activity.getResources().getString(R.string.dialog_friends_addmessage),
                        R.drawable.iconinetserver);
            }
        }
    }
}
