/*
 * Closes the blocks screen when its cancel button is clicked, returning no result.
 */
package com.dorreza.brisca.Online;

import android.view.View;

class BlocksCancelClickListener implements View.OnClickListener {
    final BlocksActivity activity;

    BlocksCancelClickListener(BlocksActivity blocksActivity) {
        activity = blocksActivity;
    }

    public void onClick(View arg0) {

        activity.finish();

    }
}
