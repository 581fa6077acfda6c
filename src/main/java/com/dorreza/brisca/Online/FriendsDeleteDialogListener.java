/*
 * On the positive button of the delete-friend confirmation, takes the Friend at the activity's
 * selectedPosition and starts a FriendsDeleteTask for its id behind a progress dialog. Other
 * buttons are ignored.
 */
package com.dorreza.brisca.Online;

import android.content.DialogInterface;

import com.DraviZo.Friend;
import com.caldebex.brisca.R;

class FriendsDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    final FriendsActivity activity;

    FriendsDeleteDialogListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }


    public void onClick(DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:

                // The bounds check turns an unset or out-of-range selectedPosition, such as -1 or
                // a position past the end of the list, into a no-op.
                if (activity.selectedPosition >= 0 && activity.selectedPosition < activity.friends.size()) {
                    Friend reply = (Friend) activity.friends.get(activity.selectedPosition);

                    new FriendsDeleteTask(activity, activity.sessionId, reply.id).show(activity,
                            activity.getResources().getString(R.string.dialog_friends_deltitle),
                            activity.getResources().getString(R.string.dialog_friends_delmessage),
                            R.drawable.iconinetserver);
                }

                break;

        }
    }
}
