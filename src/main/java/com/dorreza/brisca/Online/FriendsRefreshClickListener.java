package com.dorreza.brisca.Online;

import android.view.View;

class FriendsRefreshClickListener implements android.view.View.OnClickListener {
    final FriendsActivity activity;

    FriendsRefreshClickListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    public void onClick(View arg0) {
        // This button opens the add-friend dialog.
        activity.showAddFriendDialog();

    }
}
