/*
 * Reuses FieldErrorWatcher unchanged for the player-name field of the user edit screen.
 */
package com.dorreza.brisca;

import android.widget.EditText;

/** Watcher de cambios en el nombre del jugador */
class UsernameTextWatcher extends FieldErrorWatcher {

    UsernameTextWatcher(UserEditActivity activity, EditText field) {
        super(field);
    }
}
