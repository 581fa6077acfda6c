/*
 * Ends the user edit screen with RESULT_OK and a CHANGEPASS extra set to true, which the screen
 * that started it receives as the result.
 */
package com.dorreza.brisca.Online;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ChangePassListener implements View.OnClickListener {
    final OnlineUserEditActivity activity;

    ChangePassListener(OnlineUserEditActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("CHANGEPASS", true);
        // The result has to be set before finish(), or the caller would not get this intent.
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }
}
