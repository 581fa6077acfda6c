/*
 * Creates an online game from a background task. The constructor packs the chosen options into a
 * GameInfo. doWork builds the initial game state text from the change72 and win1312 rules and
 * sends it with that GameInfo to the remote service. onFinished reports the error code and the
 * game id to the new-game screen.
 */
package com.dorreza.brisca.Online;

import com.DraviZo.GameInfo;
import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;
import com.dorreza.brisca.GameState;

/** Thread para crear juego */
class CreateGameTask extends ProgressTaskRunner {
    /**
     * Holds the options sent to createGame; its gameId is handed to the activity in onFinished
     * together with the error code.
     */
    GameInfo gameInfo = new GameInfo();
    int sessionId;
    final GameNewActivity activity;

    CreateGameTask(GameNewActivity activity,  int sessionId, String friendsPlayerName, String country,
                   boolean change72, boolean win1312, boolean useChat, int maxTimeSeconds) {
        this.activity = activity;
        this.sessionId = sessionId;
        gameInfo.friendsName = friendsPlayerName;
        gameInfo.country = country;
        gameInfo.change72 = change72;
        gameInfo.win1312 = win1312;
        gameInfo.useChat = useChat;
        gameInfo.timeLimit = maxTimeSeconds;
    }

    /**
     * Runs off the UI thread; the int it returns is the errorId that onFinished receives.
     */
    @Override
    public int doWork() {
        // Inicializar texto de estado del juego
        String gameState = GameState.createInitialState(true, gameInfo.change72, gameInfo.win1312, null);

        // Llamar a servicio remoto para crear el juego
        return InternetClient.createGame(sessionId, gameInfo, gameState);
    }

    @Override
    public void onFinished(int errorId) {
        // Notificar resultado a la actividad
        activity.onGameCreated(errorId, gameInfo.gameId);
    }
}
