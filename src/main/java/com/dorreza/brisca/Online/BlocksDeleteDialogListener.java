/*
 * Handles the confirmation dialog for removing a block. On the positive button it takes the
 * BlockedUser at the activity's selectedPosition and starts a BlocksDeleteTask behind a progress
 * dialog with a title, message and server icon. Any other button does nothing.
 */
package com.dorreza.brisca.Online;

import android.content.DialogInterface;

import com.DraviZo.BlockedUser;
import com.caldebex.brisca.R;

class BlocksDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    final BlocksActivity activity;

    BlocksDeleteDialogListener(BlocksActivity blocksActivity) {
        activity = blocksActivity;
    }


    public void onClick(DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:

                // The range check means an unset or out-of-range position, for example -1, starts
                // no request.
                if (activity.selectedPosition >= 0 && activity.selectedPosition < activity.blocks.size()) {
                    BlockedUser reply = (BlockedUser) activity.blocks.get(activity.selectedPosition);
                    // The entry's id is sent as the blocked user's id.
                    new BlocksDeleteTask(activity, activity.sessionId, reply.id).show(activity,
                            activity.getResources().getString(R.string.dialog_blocks_deltitle),
                            activity.getResources().getString(R.string.dialog_blocks_delmessage),
                            R.drawable.iconinetserver);
                }

                break;

        }
    }
}
