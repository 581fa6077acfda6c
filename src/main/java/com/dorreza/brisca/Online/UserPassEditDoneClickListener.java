/*
 * Finishes the password screen with RESULT_OK and a CHANGEPASS extra set to true. The calling
 * activity receives both in its onActivityResult.
 */
package com.dorreza.brisca.Online;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class UserPassEditDoneClickListener implements View.OnClickListener {
    final UserPassEditActivity activity;

    UserPassEditDoneClickListener(UserPassEditActivity userPassEditActivity) {
        activity = userPassEditActivity;
    }

    public void onClick(View arg0) {

        Intent returnIntent = new Intent();

        returnIntent.putExtra("CHANGEPASS", true);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();

    }
}
