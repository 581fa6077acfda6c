/*
 * Background task that tells the server the player leaves an online game, using the session and
 * game ids given. The result code is ignored in onFinished.
 */
package com.dorreza.brisca;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class ExitGameTask extends ProgressTaskRunner {
    final GameView owner;
    int sessionId;
    int gameId = 0;

    ExitGameTask (GameView context, int sessionId, int gameId) {
        owner = context;
        this.sessionId = sessionId;
        this.gameId = gameId;
    }

    @Override
    public int doWork() {
        return InternetClient.leaveGame(sessionId,gameId);
    }

    @Override
    public void onFinished (int result) {
    }
}
