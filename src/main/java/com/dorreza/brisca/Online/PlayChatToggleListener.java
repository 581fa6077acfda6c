/*
 * Persists the games screen's play-with-chat switch: each change writes the new checked state as a
 * boolean into the private "gamesets" preferences file.
 */
package com.dorreza.brisca.Online;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/** Manejo del switch de jugar o no con chat */
class PlayChatToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Saves "games_playchat"; the menu reads it when it starts a joined game, so the list needs no
     * reload.
     */
    final GamesActivity activity;

    PlayChatToggleListener(GamesActivity activity) {this.activity = activity;}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences sharedPref = activity.context.getSharedPreferences("gamesets", Context.MODE_PRIVATE);
        if(sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if(editor != null) {
                editor.putBoolean("games_playchat", isChecked);
                // commit writes synchronously, so the value is stored before the handler returns.
                editor.commit();
            }
        }
    }
}
