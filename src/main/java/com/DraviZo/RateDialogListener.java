/*
 * Records the player's choice on the owning reminder and, for rate, opens the app's store page.
 */
package com.DraviZo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Answers the rate dialog: rate (1, opens the store page), no (2, never again) or later (3).
 */
final class RateDialogListener implements DialogInterface.OnClickListener {
	final RateReminder owner;
	final Activity activity;

	RateDialogListener (RateReminder owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick (DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The choice is saved before leaving the app, so it stands even when no store page can
			// be opened.
			owner.saveAction (activity, 1);
			try {
				// The market scheme needs a store app; when none handles it startActivity throws
				// and the web page is tried.
				activity.startActivity (new Intent (Intent.ACTION_VIEW, Uri.parse ("market://details?id=" + activity.getPackageName ())));
			} catch (Exception e) {
				activity.startActivity (new Intent (Intent.ACTION_VIEW, Uri.parse ("https://play.google.com/store/apps/details?id=" + activity.getPackageName ())));
			}
		} else if (which == DialogInterface.BUTTON_NEUTRAL)
			owner.saveAction (activity, 3);
		else
			owner.saveAction (activity, 2);
	}
}
