/*
 * Item click handler for the friends list; it reads the tapped entry from friendsListView by its
 * position. The cast assumes every item in that list is a Friend.
 */
package com.dorreza.brisca.Online;

import android.view.View;
import android.widget.AdapterView;

import com.DraviZo.Friend;

class FriendsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FriendsActivity activity;

    FriendsItemClickListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    public void onItemClick(AdapterView a, View v, int position, long id) {

        Friend friend = (Friend) activity.friendsListView.getItemAtPosition(position);


    }
}
