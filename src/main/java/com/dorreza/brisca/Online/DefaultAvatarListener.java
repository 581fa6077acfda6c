package com.dorreza.brisca.Online;

import android.view.View;

/** Listener de click sobre imagen por defecto */
class DefaultAvatarListener implements View.OnClickListener {
    /**
     * Picks the default avatar, code "0", without choosing from the list.
     */
    final AvatarsActivity activity;

    DefaultAvatarListener(AvatarsActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {

        activity.returnAvatar("0");
    }
}
