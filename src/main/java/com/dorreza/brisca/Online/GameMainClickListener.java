package com.dorreza.brisca.Online;

import android.view.View;

/** Listener de click sobre el botón principal, que será cancelar o crear partida */
class GameMainClickListener implements View.OnClickListener {
    /**
     * A nonzero gameId means the user already has a game, so the same button leaves it, with
     * notification. Otherwise it creates one.
     */
    final GamesActivity activity;

    GameMainClickListener(GamesActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        if(activity.gameId != 0)
            activity.leaveGame(true);
        else {
            activity.createGame();
        }
    }
}
