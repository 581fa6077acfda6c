package com.dorreza.brisca.Online;

import android.view.View;
import android.widget.AdapterView;

import com.DraviZo.GameInfo;

/** Listener de click sobre item juego */
class GameItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The adapter's items are GameInfo objects; tapping one joins that game by its id.
     */
    final GamesActivity activity;

    GameItemClickListener(GamesActivity activity) {this.activity = activity;}

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Tratar el click en elemento de lista (realiza comando continuar -join-)
        GameInfo gameInfo = (GameInfo)activity.gameListView.getItemAtPosition(position);

        activity.joinGame(gameInfo.gameId);
    }
}
