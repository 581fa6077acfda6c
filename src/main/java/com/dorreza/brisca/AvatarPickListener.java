/*
 * Opens the avatar chooser from the user edit screen. When an avatar path is set, it goes along as
 * the "avatar" extra. The choice comes back to UserEditActivity with request code 1.
 */
package com.dorreza.brisca;

import android.content.Intent;
import android.view.View;

import com.dorreza.brisca.Online.AvatarsActivity;

class AvatarPickListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	AvatarPickListener(UserEditActivity	activityObj)
	{
		activity = activityObj;
	}
	@Override
	public void onClick(View v)
	{
		Intent launchPreferencesIntent = new Intent(activity.context, AvatarsActivity.class);
		if (activity.avatarPath != null)
			launchPreferencesIntent.putExtra("avatar", activity.avatarPath);
        if (launchPreferencesIntent != null) {
        	activity.startActivityForResult(launchPreferencesIntent, 1);
        }
	}
}
