/*
 * Click handler for the login screen. It checks the username and, if the check passes, starts
 * PasswordRecoveryTask with a progress dialog that shows the recovery title, the message and the
 * server icon.
 */
package com.dorreza.brisca.Online;

import android.view.View;

import com.caldebex.brisca.R;

/** Listener de enviar password */
class PasswordRecoveryListener implements View.OnClickListener {
    /**
     * Requests password recovery. Only the username is validated here.
     */
    final LoginActivity activity;

    PasswordRecoveryListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {

        // Validar el formulario (nombre de usuario)
        if(activity.validateUsername()) {
            String username = activity.usernameField.getText().toString();

            // The username text is what PasswordRecoveryTask sends as its email value.
            new PasswordRecoveryTask(activity, username).show(activity,
                    activity.getResources().getString(R.string.dialog_loginpassword_title),
                    activity.getResources().getString(R.string.dialog_loginpassword_message),
                    R.drawable.iconinetserver
            );
        }
    }
}
