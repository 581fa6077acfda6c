/*
 * Background task that sends a report about a user in a game. The caller passes myGameId as the
 * location. doWork returns the client's result code and onFinished discards it.
 */
package com.dorreza.brisca;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class ReportUserTask extends ProgressTaskRunner {
    final GameView owner;
    int roomId;
    int seat = 0;

    ReportUserTask (GameView context, int id, int location) {
        owner = context;
        roomId = id;
        seat = location;
    }

    @Override
    public int doWork() {
        return InternetClient.reportUser(roomId,seat);
    }

    @Override
    public void onFinished (int result) {
    }
}
