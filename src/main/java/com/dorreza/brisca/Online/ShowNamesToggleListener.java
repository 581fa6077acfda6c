/*
 * Reacts to the show-names switch. It stores the choice in activity.showNames and saves it under
 * games_shownames in the gamesets preferences. It then reloads the games list, so rows switch
 * between real and hidden names.
 */
package com.dorreza.brisca.Online;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/** Manejo del switch de accion de mostrar o no nombres de usuarios */
class ShowNamesToggleListener implements CompoundButton.OnCheckedChangeListener {
    final GamesActivity activity;

    ShowNamesToggleListener(GamesActivity activity) {this.activity = activity;}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.showNames = isChecked;
        SharedPreferences sharedPref = activity.context.getSharedPreferences("gamesets", Context.MODE_PRIVATE);
        if(sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if(editor != null) {
                editor.putBoolean("games_shownames", activity.showNames);
                // commit writes synchronously, so the preference is stored before loadGames runs.
                editor.commit();
            }
        }
        activity.loadGames();
    }
}
