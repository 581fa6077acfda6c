/*
 * Receives the polling thread's messages on the handler's thread. Code 1 shows gamesBuffer as the
 * game list, and code 2 continues into the game only if gameData is still in state 2.
 */
package com.dorreza.brisca.Online;

import android.os.Handler;
import android.os.Message;

/** Handler de recepcion de mensajes de los threads */
class GamesMessageHandler implements Handler.Callback{
    final GamesActivity activity;

    GamesMessageHandler(GamesActivity activity) {this.activity = activity;}


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.updateGameList(0, activity.gamesBuffer);
        }
        else if (msg.what == 2) {
            // Juego listo para continuar
            if(activity.gameData.state == 2)
                activity.onGameJoined(0, activity.gameData);
        }
        // Returning false lets the Handler go on with its normal dispatch.
        return false;
    }
}
