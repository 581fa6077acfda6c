/*
 * Applies FieldErrorWatcher's behaviour, unchanged, to one field of the new-user screen.
 */
package com.dorreza.brisca.Online;

import android.widget.EditText;

import com.dorreza.brisca.FieldErrorWatcher;

/** Watcher de cambios en los campos de nuevo usuario */
class UserNewFieldWatcher extends FieldErrorWatcher {

    UserNewFieldWatcher(UserNewActivity activity, EditText field) {
        super(field);
    }
}
