/*
 * Handles the login submit button. Once validateForm accepts the fields, it reads the username and
 * password and encrypts the password when checkPassword is set. It then starts a LoginTask behind
 * a progress dialog, and that task reports back through LoginActivity.onLoginResult.
 */
package com.dorreza.brisca.Online;

import android.view.View;

import com.DraviZo.Crypto;
import com.caldebex.brisca.R;

/** Listener de enviar login */
class LoginSubmitListener implements View.OnClickListener{
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {

        // Validar el formulario
        if(activity.validateForm()) {
            String username = activity.usernameField.getText().toString();
            String password = activity.passwordField.getText().toString();

            // Encriptar si tal opción
            String pass = activity.checkPassword?Crypto.encrypt(password):password;

            // Nothing is sent when validation fails; validateForm decides that before any field is
            // read.
            new LoginTask(activity, username, pass).show(activity,
                    activity.getResources().getString(R.string.dialog_login_title),
                    activity.getResources().getString(R.string.dialog_login_message),
                    R.drawable.iconinetserver
            );
        }
    }
}
