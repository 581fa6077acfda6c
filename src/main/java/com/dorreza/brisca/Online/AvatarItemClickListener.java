package com.dorreza.brisca.Online;

import android.view.View;
import android.widget.AdapterView;

/** Listener de click sobre imagen de avatar */
class AvatarItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Sends the code of the tapped avatar back through the avatars screen.
     */
    final AvatarsActivity activity;

    AvatarItemClickListener(AvatarsActivity activity) {this.activity = activity;}

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Tratar el click en elemento de lista

        if(position >= 0 && position <= AvatarsActivity.avatarCodes.length) {
            // The tapped position indexes avatarCodes directly.
            activity.returnAvatar(AvatarsActivity.avatarCodes[position]);
        }
    }
}
