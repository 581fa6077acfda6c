/*
 * Cancel button of the login screen: finishes the activity without setting a result, so the caller
 * gets the default cancelled result.
 */
package com.dorreza.brisca.Online;

import android.view.View;

/** Listener de boton cancelar */
class LoginCancelListener implements View.OnClickListener{
    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
