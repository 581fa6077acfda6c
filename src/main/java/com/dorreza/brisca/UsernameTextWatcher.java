package com.dorreza.brisca;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Watcher de cambios en el nombre del jugador */
class UsernameTextWatcher implements TextWatcher {
    /**
     * Editing the name clears the error its last validation left on it.
     */
    final UserEditActivity activity;
    final EditText field;

    UsernameTextWatcher(UserEditActivity activity, EditText field) {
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
    }
}
