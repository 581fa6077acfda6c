/*
 * Asks the server for the game named by owner.rematchValue behind a join-game progress dialog.
 * ServerQueryTask then passes the result code and game state to owner.reconnect.
 */
package com.dorreza.brisca;

import com.caldebex.brisca.R;

class JoinGameRunnable implements Runnable {
    final GameView owner;

    JoinGameRunnable (GameView context)
    {
        owner = context;
    }

    @Override
    public void run()
    {
        new ServerQueryTask(owner, owner.userInfo.sessionId,owner.rematchValue)
                .show(owner.activity, (owner.context.getResources().getString(R.string.dialog_joingame_title)),
                        (owner.context.getResources().getString(R.string.dialog_joingame_message)),R.drawable.iconinetserver);
    }
}
