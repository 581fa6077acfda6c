/*
 * Background task that fetches a game's current state from the server into gameState. onFinished
 * always passes the result code and that state to owner.reconnect, whether or not the fetch
 * succeeded.
 */
package com.dorreza.brisca;

import com.DraviZo.GameState;
import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class ServerQueryTask extends ProgressTaskRunner {
    final GameView owner;
    int sessionId;
    GameState gameState = new GameState();
    int gameId = 0;

    ServerQueryTask (GameView context, int sessionId, int gameId) {
        owner = context;
        this.sessionId = sessionId;
        this.gameId = gameId;
    }

    @Override
    public int doWork() {
        return InternetClient.getGameState(sessionId,gameId,gameState);
    }

    @Override
    public void onFinished (int result) {
        owner.reconnect(result, gameState);
    }
}
