/*
 * Closes the password screen on cancel without calling setResult, so the caller receives the
 * default RESULT_CANCELED.
 */
package com.dorreza.brisca.Online;

import android.view.View;

class UserPassEditCancelClickListener implements View.OnClickListener {
    final UserPassEditActivity activity;

    UserPassEditCancelClickListener(UserPassEditActivity userPassEditActivity) {
        activity = userPassEditActivity;
    }

    public void onClick(View arg0) {

        activity.finish();

    }
}
