/*
 * Item click handler for the blocks list; it fetches the tapped entry from blocksListView by its
 * position. The cast assumes every item in that list is a BlockedUser.
 */
package com.dorreza.brisca.Online;

import android.view.View;
import android.widget.AdapterView;

import com.DraviZo.BlockedUser;

class BlocksItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BlocksActivity activity;

    BlocksItemClickListener(BlocksActivity blocksActivity) {
        activity = blocksActivity;
    }

    public void onItemClick(AdapterView a, View v, int position, long id) {

        BlockedUser block = (BlockedUser) activity.blocksListView.getItemAtPosition(position);


    }
}
