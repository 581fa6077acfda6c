package com.dorreza.brisca;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Watcher de cambios en un campo: editing it clears the error its last validation left on it. */
public class FieldErrorWatcher implements TextWatcher {
    protected final EditText field;

    public FieldErrorWatcher(EditText field) {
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
