/*
 * Back or cancel click on the games screen: with no open game (gameId 0) it closes at once,
 * otherwise it asks for exit confirmation first.
 */
package com.dorreza.brisca.Online;

import android.view.View;

class BackOrCancelListener implements View.OnClickListener {
    final GamesActivity activity;

    BackOrCancelListener(GamesActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        if(activity.gameId == 0)
            activity.finish();
        else
            activity.showExitDialog();
    }
}
