package com.dorreza.brisca;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

class ExitGameTask extends ProgressTaskRunner {
    final GameView owner;
    int roomId;
    int seat = 0;

    ExitGameTask (GameView context, int id, int location) {
        owner = context;
        roomId = id;
        seat = location;
    }

    @Override
    public int doWork() {
        return InternetClient.leaveGame(roomId,seat);
    }

    /**
     * The leaveGame result code is ignored.
     */
    @Override
    public void onFinished (int result) {
    }
}
