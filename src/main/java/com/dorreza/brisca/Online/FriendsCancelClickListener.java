/*
 * Closes the friends screen when its cancel button is clicked, setting no result.
 */
package com.dorreza.brisca.Online;

import android.view.View;

class FriendsCancelClickListener implements android.view.View.OnClickListener {
    final FriendsActivity activity;

    FriendsCancelClickListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    public void onClick(View arg0) {
        activity.finish();
    }
}
