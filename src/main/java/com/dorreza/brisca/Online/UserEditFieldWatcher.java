/*
 * Applies FieldErrorWatcher's behaviour, unchanged, to one field of the online profile edit
 * screen.
 */
package com.dorreza.brisca.Online;

import android.widget.EditText;

import com.dorreza.brisca.FieldErrorWatcher;

/** Watcher de cambios en los campos del perfil */
class UserEditFieldWatcher extends FieldErrorWatcher {

    UserEditFieldWatcher(OnlineUserEditActivity activity, EditText field) {
        super(field);
    }
}
