/*
 * Applies FieldErrorWatcher's behaviour, unchanged, to one friends field of the new-game screen.
 */
package com.dorreza.brisca.Online;

import android.widget.EditText;

import com.dorreza.brisca.FieldErrorWatcher;

/** Watcher de cambios en los campos de amigos del nuevo juego */
class FriendsTextWatcher extends FieldErrorWatcher {

    FriendsTextWatcher(GameNewActivity activity, EditText field) {
        super(field);
    }
}
