package com.dorreza.brisca.Online;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Watcher de cambios en los campos de login */
class LoginFieldWatcher implements TextWatcher {
    /**
     * A password typed here is plain text, so from then on it is validated and encrypted before it
     * is sent (checkPassword). Editing a field clears its error.
     */
    final LoginActivity activity;
    final EditText field;

    LoginFieldWatcher(LoginActivity activity, EditText field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        field.setError(null);
        if (field == activity.passwordField)
            activity.checkPassword = true;
    }
}
