/*
 * Once validateFields accepts the form, collects the sign-up data and starts a UserNewTask behind
 * a progress dialog. The password is passed through Crypto.encodePassword here, so the task only
 * ever holds the encoded form.
 */
package com.dorreza.brisca.Online;

import android.view.View;

import com.DraviZo.Crypto;
import com.caldebex.brisca.R;

class UserNewSaveClickListener implements View.OnClickListener {
    final UserNewActivity activity;

    UserNewSaveClickListener(UserNewActivity userNewActivity) {
        activity = userNewActivity;
    }

    public void onClick(View arg0) {

        if (this.activity.validateFields()) {
            int index = activity.countrySpinner.getSelectedItemPosition();

            String userName = activity.usernameField.getText().toString();
            String password = Crypto.encodePassword(activity.passwordField.getText().toString());
            String email = activity.emailField.getText().toString();
            String country = "";
            // The country code comes from the spinner position in activity.countries, and an
            // invalid position such as -1 sends an empty code.
            if ((index >= 0) && (index < activity.countries.size()))
                country = ((CountryEntry) activity.countries.get(index)).code;

            String avatar = activity.avatarPath;

            new UserNewTask(activity, userName, password, email, country, avatar).show(activity,
                    activity.getResources().getString(R.string.dialog_usernew_title),
                    activity.getResources().getString(R.string.dialog_usernew_message),
                    R.drawable.iconinetserver);

        }
    }
}
