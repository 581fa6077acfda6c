package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;

import java.util.ArrayList;

/** Thread de state machine: ejecutar continuamente, con una espera de 10ms, para invocar servicios de juegos */
class GamesPollingThread extends Thread {
    /**
     * Background loop that ticks every 10 ms. It polls the current game's state every 400 ms and
     * the game list every 30 s, using timestamps kept on the activity.
     */
    final GamesActivity activity;

    GamesPollingThread(GamesActivity activity) {this.activity = activity;}

    @Override
    public void run(){

        // The loop ends when interrupted. An interrupt during sleep arrives as
        // InterruptedException and also returns.
        while (!this.isInterrupted()){
            try {
                // Una espera prudencial
                sleep(10);

                // Si pausada la actividad, nada
                if (!activity.paused) {

                    long currTime = System.currentTimeMillis();
                    // Game state is polled only while a game is open (gameId > 0).
                    if(activity.gameId > 0) {
                        // Cada 400 ms, invocar estado de juego (si estamos jugando)
                        long pollInterval = currTime - activity.pollStart;
                        // pollStart is reset after each query, so queries are at least 400 ms
                        // apart, whatever the outcome.
                        if(pollInterval >= 400) {

                            // Obtener estado actual del juego
                            int errorId = InternetClient.getGameState(activity.sessionId, activity.gameId, activity.gameData);

                            // Estado ya ha cambiado, forzar continuación del juego => continuar -join- a mi juego
                            if(errorId == 0 && activity.gameData.state >= 1 && InternetClient.joinGame(activity.sessionId, activity.gameId) == 0) {

                                // Esperar a que se haya propagado la finalización (cambio de estado) del juego
                                errorId = InternetClient.getGameState(activity.sessionId, activity.gameId, activity.gameData);
                                // Once the game is confirmed in state 2, message 2 is posted and
                                // the thread pauses the activity and stops. No more polling runs
                                // for this game.
                                if(errorId == 0 && activity.gameData.state == 2) {

                                    // Continuar juego -join-, salir del while, del thread, interrumpir su ejecución...
                                    activity.handler.sendEmptyMessage(2);
                                    activity.paused = true;

                                    // Interrumpir este mismo thread.
                                    interrupt();
                                    return;
                                }
                            }

                            // Actualizar cronómetro de poll
                            activity.pollStart = System.currentTimeMillis();
                        }
                    }

                    // Cada 30 segundos (es igual si tengo juego o no), invocar lista de juegos
                    long listInterval = currTime - activity.pollTime;
                    // Runs whether or not a game is open. A new list is published through
                    // message 1, and the UI thread reads it from gamesBuffer; a failed one is not.
                    if(listInterval >= 30000) {
                        activity.gamesBuffer = new ArrayList();
                        if(InternetClient.getGames(activity.sessionId, activity.gamesBuffer) == 0)
                            activity.handler.sendEmptyMessage(1);

                        // Actualizar cronómetro de poll
                        activity.pollTime = System.currentTimeMillis();
                    }
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
