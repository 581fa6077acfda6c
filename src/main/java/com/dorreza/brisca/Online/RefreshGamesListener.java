package com.dorreza.brisca.Online;

import android.view.View;

/** Listener de evento de refresco de lista de juegos */
class RefreshGamesListener implements View.OnClickListener {
    /**
     * Reloads the game list on demand, outside the 30 s polling cycle.
     */
    final GamesActivity activity;

    RefreshGamesListener(GamesActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.loadGames();
    }
}
