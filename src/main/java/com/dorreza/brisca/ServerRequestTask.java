package com.dorreza.brisca;

import com.DraviZo.GameInfo;
import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class ServerRequestTask extends ProgressTaskRunner {
    final GameView owner;
    int roomId;
    GameInfo options = new GameInfo();
    String text;

    /**
     * userId travels inside options, and onFinished passes the result code and options.gameId to
     * handleRematch.
     */
    ServerRequestTask (GameView context, int id, int userId, String userName) {
        owner = context;
        options.oldGameId=userId;
        roomId = id;
        text = userName;
    }

    @Override
    public int doWork() {
        return InternetClient.createGame(roomId,options,text);
    }

    @Override
    public void onFinished (int result) {
        owner.handleRematch(result,options.gameId);
    }
}
