/*
 * Background task that asks the server to create a game from the session, the options and an
 * initial state. The new game id is read from options only after doWork, so it is whatever
 * createGame left there.
 */
package com.dorreza.brisca;

import com.DraviZo.GameInfo;
import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class ServerRequestTask extends ProgressTaskRunner {
    final GameView owner;
    int sessionId;
    /**
     * Created with the object, so options exists before the constructor body stores oldGameId in
     * it.
     */
    GameInfo options = new GameInfo();
    String initialState;

    /**
     * oldGameId travels inside options, and onFinished passes the result code and options.gameId to
     * handleRematch.
     */
    ServerRequestTask (GameView context, int sessionId, int oldGameId, String initialState) {
        owner = context;
        options.oldGameId=oldGameId;
        this.sessionId = sessionId;
        this.initialState = initialState;
    }

    @Override
    public int doWork() {
        // createGame gets the same options object that onFinished later reads the game id from.
        return InternetClient.createGame(sessionId,options,initialState);
    }

    @Override
    public void onFinished (int result) {
        owner.handleRematch(result,options.gameId);
    }
}
