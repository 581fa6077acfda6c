/*
 * Closes the user edit screen without setting a result, so the caller gets the default cancelled
 * result.
 */
package com.dorreza.brisca;

import android.view.View;

class UserEditCancelListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	UserEditCancelListener(UserEditActivity	activityObj)
	{
		activity = activityObj;
	}
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
