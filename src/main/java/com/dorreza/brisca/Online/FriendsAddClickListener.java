/*
 * Click handler bound to a FriendsActivity; every click, whichever view it comes from, is
 * forwarded to that activity's showAddFriendDialog.
 */
package com.dorreza.brisca.Online;

import android.view.View;

class FriendsAddClickListener implements android.view.View.OnClickListener {
    final FriendsActivity activity;

    FriendsAddClickListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    public void onClick(View arg0) {
        // This button opens the add-friend dialog.
        activity.showAddFriendDialog();

    }
}
