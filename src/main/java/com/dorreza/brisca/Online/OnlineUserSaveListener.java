/*
 * Saves the user profile edit. Once validateFields passes, it collects the nickname, the email,
 * the selected country code and the avatar path. It then runs a UserEditTask with the activity's
 * sessionId under a progress dialog.
 */
package com.dorreza.brisca.Online;

import android.view.View;

import com.caldebex.brisca.R;

/** Listener de acción de guardar cambios en datos de usuario */
class OnlineUserSaveListener implements View.OnClickListener {
    final OnlineUserEditActivity activity;
    OnlineUserSaveListener(OnlineUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Validar el formulario
        if(activity.validateFields()) {
            int position = activity.countrySpinner.getSelectedItemPosition();
            String nickname = activity.usernameField.getText().toString();
            String email = activity.emailField.getText().toString();
            String country = "";
            // A spinner with no selection returns -1, and an index past the list is also rejected,
            // so both cases send an empty country code.
            if(position >= 0 && position < activity.countries.size())
                country = ((CountryEntry) activity.countries.get(position)).code;

            // This may be null when no avatar was picked, and it is passed on as it is.
            String avatar = activity.avatarPath;

            UserEditTask task = new UserEditTask(activity, activity.sessionId, nickname, email, country, avatar);

            task.show(activity,
                    activity.getResources().getString(R.string.dialog_useredit_title),
                    activity.getResources().getString(R.string.dialog_useredit_message),
                    R.drawable.iconinetserver
            );
        }
    }
}
