package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/** Thread para abandonar un juego */
class GameRequestTask extends ProgressTaskRunner {
    /**
     * Leaves a game. With notifyOnResult false the leave runs silently and the activity is not
     * called back.
     */
    int gameId;
    int playerId;
    boolean notifyOnResult;
    final GamesActivity activity;

    GameRequestTask(GamesActivity activity, int gameId, int playerId, boolean notifyOnResult) {
        this.activity = activity;
        this.gameId = gameId;
        this.playerId = playerId;
        this.notifyOnResult = notifyOnResult;
    }

    @Override
    public int doWork() {
        int errorId = InternetClient.leaveGame(gameId, playerId);
        return errorId;
    }

    @Override
    public void onFinished(int errorId) {
        if(notifyOnResult)
            activity.onGameCancelled(errorId);
    }
}
