/*
 * Handles the answer to the exit prompt. Yes starts a background leave request for online games,
 * then finishes the host activity without waiting for the request; no keeps playing. The cast
 * requires owner.context to be an Activity.
 */
package com.dorreza.brisca;

import android.app.Activity;
import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
    final GameView owner;

    ExitListener (GameView context)
    {
        owner = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:

                if (owner.state.online)
                    new ExitGameTask(owner,owner.userInfo.sessionId,owner.userInfo.myGameId)
                            .runSilently();

                ((Activity)owner.context).finish();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
