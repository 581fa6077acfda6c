/*
 * Closes the avatar picker when its cancel button is clicked, without setting any result.
 */
package com.dorreza.brisca.Online;

import android.view.View;

class AvatarsCancelClickListener implements View.OnClickListener {
    final AvatarsActivity activity;

    AvatarsCancelClickListener(AvatarsActivity avatarsActivity) {
        activity = avatarsActivity;
    }

    public void onClick(View arg0) {
        activity.finish();
    }
}
