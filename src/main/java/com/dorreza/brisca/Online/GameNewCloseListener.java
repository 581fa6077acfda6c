package com.dorreza.brisca.Online;

import android.view.View;

/** Listener de evento de cierre de nuevo juego */
class GameNewCloseListener implements View.OnClickListener {
        /**
         * Closes the new-game screen without creating anything.
         */
        final GameNewActivity activity;

        GameNewCloseListener(GameNewActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            activity.finish();
        }
}
