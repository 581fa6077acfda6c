/*
 * Background task that sends a block request for a game. doWork returns the client's result code
 * and onFinished discards it. The caller passes myGameId as the location, which is widened to
 * long.
 */
package com.dorreza.brisca;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class BlockUserTask extends ProgressTaskRunner {
    final GameView owner;
    int roomId;
    int seat = 0;

    BlockUserTask (GameView context, int id, int location) {
        owner = context;
        roomId = id;
        seat = location;
    }

    @Override
    public int doWork() {
        return InternetClient.blockUser(roomId,(long) seat);
    }

    @Override
    public void onFinished (int result) {
    }
}
