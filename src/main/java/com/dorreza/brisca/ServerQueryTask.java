package com.dorreza.brisca;

import com.DraviZo.GameState;
import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class ServerQueryTask extends ProgressTaskRunner {
    final GameView owner;
    int roomId;
    /**
     * Passed to getGameState, then handed with the result code to reconnect.
     */
    GameState listener = new GameState();
    int seat = 0;

    ServerQueryTask (GameView context, int id, int location) {
        owner = context;
        roomId = id;
        seat = location;
    }

    @Override
    public int doWork() {
        return InternetClient.getGameState(roomId,seat,listener);
    }

    @Override
    public void onFinished (int result) {
        owner.reconnect(result, listener);
    }
}
