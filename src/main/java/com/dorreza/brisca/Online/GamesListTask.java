package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.DraviZo.ProgressTaskRunner;

import java.util.ArrayList;

/** Thread de obtención de lista de juegos */
class GamesListTask extends ProgressTaskRunner {
    /**
     * sessionId is passed straight to getGames. The list is filled off the UI thread and handed to
     * the activity in onFinished.
     */
    int sessionId;
    ArrayList gamesList = new ArrayList();
    UserInfo userInfo = new UserInfo();
    final GamesActivity activity;


    GamesListTask(GamesActivity activity, int sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }

    @Override
    public int doWork() {
        return InternetClient.getGames(sessionId, gamesList);
    }

    @Override
    public void onFinished(int errorId) {
        activity.updateGameList(errorId, gamesList);
    }
}
