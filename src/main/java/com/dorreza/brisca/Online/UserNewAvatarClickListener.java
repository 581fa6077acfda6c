/*
 * Opens the avatar picker with request code 1. When an avatarPath is set, it is passed under the
 * "avatar" extra. The picker's answer comes back to the activity's onActivityResult under that
 * request code.
 */
package com.dorreza.brisca.Online;

import android.content.Intent;
import android.view.View;

class UserNewAvatarClickListener implements View.OnClickListener {
    final UserNewActivity activity;

    UserNewAvatarClickListener(UserNewActivity userNewActivity) {
        activity = userNewActivity;
    }

    public void onClick(View arg0) {

        Intent intent = new Intent(this.activity.context, AvatarsActivity.class);

        if (this.activity.avatarPath != null) {
            intent.putExtra("avatar", this.activity.avatarPath);
        }

        if (intent != null) {
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
