package com.dorreza.brisca.Online;

import com.DraviZo.GameState;
import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

/** Thread de consulta (poll) del estado de juego para aceptar juego -join- */
class GameStatePollTask extends ProgressTaskRunner {
    /**
     * Joins the game first, then polls its state. It stops on the first error or when state
     * reaches 2.
     */
    int sessionId;
    int gameId;
    final GamesActivity activity;
    GameState gameStatus = new GameState();


    GameStatePollTask(GamesActivity activity, int sessionId,  int gameId) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.gameId = gameId;
    }

    @Override
    public int doWork() {
        int errorId = InternetClient.joinGame(sessionId, gameId);

        // En caso de unión correcta, esperar con polling hasta error o cambio de estado
        if(errorId == 0) {
            try {
                while (true) {
                    // Each round waits about 410 ms in total (10 ms, then 400 ms after the query).
                    Thread.sleep(10);
                    // Llamar a servicio remoto para obtener info resumen de juego
                    errorId = InternetClient.getGameState(sessionId, gameId, gameStatus);

                    if(errorId != 0 || gameStatus.state == 2)
                        return errorId;
                    Thread.sleep(400);
                }
            }
            catch(Exception excp) {
                // Any exception, including an interrupted sleep, becomes -6, which ErrorMessages
                // shows as the cancelled message.
                errorId = -6;
            }
        }
        return errorId;
    }

    @Override
    public void onFinished(int errorId) {
        activity.onGameJoined(errorId, gameStatus);
    }

    /**
     * On cancellation the player leaves the game, so it is not left waiting on the server. This
     * runs on the UI thread, so the leave is sent from a silent task.
     */
    @Override
    public void onCancelled() {
        new LeaveGameTask(activity, sessionId, gameId, false).runSilently();
    }
}
