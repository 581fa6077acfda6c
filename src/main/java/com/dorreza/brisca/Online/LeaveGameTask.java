/*
 * Background task, run through ProgressTaskRunner, that asks the server to leave one game for a
 * session. doWork makes the network call and returns its error id. onFinished then passes that id
 * to the games screen only when notifyOnResult is set.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/** Thread para abandonar un juego */
class LeaveGameTask extends ProgressTaskRunner {
    /**
     * Leaves a game. With notifyOnResult false the leave runs silently and the activity is not
     * called back.
     */
    int sessionId;
    int gameId;
    boolean notifyOnResult;
    final GamesActivity activity;

    LeaveGameTask(GamesActivity activity, int sessionId, int gameId, boolean notifyOnResult) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.gameId = gameId;
        this.notifyOnResult = notifyOnResult;
    }

    @Override
    public int doWork() {
        return InternetClient.leaveGame(sessionId, gameId);
    }

    @Override
    public void onFinished(int errorId) {
        if(notifyOnResult)
            activity.onGameCancelled(errorId);
    }
}
