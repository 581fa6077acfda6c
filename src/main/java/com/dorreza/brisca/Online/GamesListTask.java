package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.DraviZo.ProgressTaskRunner;

import java.util.ArrayList;

/** Thread de obtención de lista de juegos */
class GamesListTask extends ProgressTaskRunner {
    /**
     * listType is passed straight to getGames. The list is filled off the UI thread and handed to
     * the activity in onFinished.
     */
    int listType;
    ArrayList gamesList = new ArrayList();
    UserInfo userInfo = new UserInfo();
    final GamesActivity activity;


    GamesListTask(GamesActivity activity, int listType) {
        this.activity = activity;
        this.listType = listType;
    }

    @Override
    public int doWork() {
        int errorId = InternetClient.getGames(listType, gamesList);

        return errorId;
    }

    @Override
    public void onFinished(int errorId) {
        activity.updateGameList(errorId, gamesList);
    }
}
