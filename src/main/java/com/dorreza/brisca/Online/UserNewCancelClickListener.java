/*
 * Closes the new-user screen when its cancel button is clicked, without sending anything.
 */
package com.dorreza.brisca.Online;

import android.view.View;

class UserNewCancelClickListener implements View.OnClickListener {
    final UserNewActivity activity;

    UserNewCancelClickListener(UserNewActivity userNewActivity) {
        activity = userNewActivity;
    }

    public void onClick(View arg0) {

        activity.finish();

    }
}
