package com.dorreza.brisca.Online;

import android.content.Intent;
import android.view.View;

/** Listener de elección / foco de imagen usuario*/
class AvatarPickListener implements View.OnClickListener {
    /**
     * Opens the avatar picker with the current code, so it can show the current selection.
     */
    final OnlineUserEditActivity activity;

    AvatarPickListener(OnlineUserEditActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {

        // Ir a seleccionar avatar, mandando el código actual
        Intent intent = new Intent(activity.context, AvatarsActivity.class);
        // With no current avatar, the "avatar" extra is left out.
        if(activity.avatarPath != null)
            intent.putExtra("avatar", activity.avatarPath);

        // The result comes back to onActivityResult with request code 1.
        if(intent != null) 
            activity.startActivityForResult(intent, 1);
    }
}
