/*
 * Handles the final answer to the report prompt. Yes marks the report as sent, sends a background
 * report only for online games, and shows a confirmation in the game view in either case.
 */
package com.dorreza.brisca;

import android.content.DialogInterface;

import com.caldebex.brisca.R;

class ReportUserListener implements DialogInterface.OnClickListener {
    final GameView owner;

    ReportUserListener (GameView context)
    {
        owner = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // The flag is set before the request and does not depend on its outcome, because
                // the task ignores its result.
                owner.reportSent = true;
                if (owner.state.online)
                    new ReportUserTask(owner,owner.userInfo.sessionId,owner.userInfo.myGameId)
                            .runSilently();

                owner.showMessage(owner.context.getString(R.string.game_user_chatreported),true);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
