package com.dorreza.brisca.Online;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Watcher de cambios en los campos de nuevo usuario */
class UserNewFieldWatcher implements TextWatcher {
    /**
     * Editing a field clears the error its last validation left on it.
     */
    final UserNewActivity activity;
    final EditText field;

    UserNewFieldWatcher(UserNewActivity activity, EditText field) {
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
