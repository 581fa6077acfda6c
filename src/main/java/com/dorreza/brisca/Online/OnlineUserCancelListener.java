/*
 * Cancel button of the user edit screen: it finishes the screen without setting a result, so no
 * edit is returned to the caller.
 */
package com.dorreza.brisca.Online;

import android.view.View;

/** Listener de boton cancelar */
class OnlineUserCancelListener implements View.OnClickListener{
    final OnlineUserEditActivity activity;

    OnlineUserCancelListener(OnlineUserEditActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
