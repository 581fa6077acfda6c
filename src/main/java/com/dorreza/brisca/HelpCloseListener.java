/*
 * Click handler that finishes the given HelpActivity, closing the help screen from any tapped
 * view.
 */
package com.dorreza.brisca;

import android.view.View;

/**
 * Cerrar la actividad de ayuda.
 */

class HelpCloseListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCloseListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
