/*
 * Confirms the user edit screen. Only if validateUsername passes, it returns the typed name and
 * avatar path as "name" and "avatar" extras with RESULT_OK and closes; otherwise the screen stays
 * open.
 */
package com.dorreza.brisca;

import android.content.Intent;
import android.view.View;

class UserEditOkListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	UserEditOkListener(UserEditActivity	activityObj)
	{
		activity = activityObj;
	}
	@Override
	public void onClick(View v)
	{
		if (activity.validateUsername()) {
			Intent i = new Intent();
			i.putExtra("name", activity.usernameField.getText().toString());
			i.putExtra("avatar", activity.avatarPath);
			activity.setResult(UserEditActivity.RESULT_OK,i);
			activity.finish();
		}
	}
}
