/*
 * Watcher for the login form that keeps FieldErrorWatcher's behaviour and, for the password field,
 * also flags the activity once the text changes.
 */
package com.dorreza.brisca.Online;

import android.text.Editable;
import android.widget.EditText;

import com.dorreza.brisca.FieldErrorWatcher;

/** Watcher de cambios en los campos de login */
class LoginFieldWatcher extends FieldErrorWatcher {
    /**
     * A password typed here is plain text, so from then on it is validated and encrypted before it
     * is sent (checkPassword). Editing a field clears its error.
     */
    final LoginActivity activity;

    LoginFieldWatcher(LoginActivity activity, EditText field) {
        super(field);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // The fields are compared by reference, so only the watcher built for the activity's
        // passwordField sets the flag; nothing in this class clears it.
        if (field == activity.passwordField)
            activity.checkPassword = true;
    }
}
