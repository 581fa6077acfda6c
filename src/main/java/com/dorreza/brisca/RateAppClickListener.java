/*
 * Opens the app's store listing from a settings preference, building the address from the running
 * package name.
 */
package com.dorreza.brisca;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/** Listener that opens the app's store page from the Settings screen. */
class RateAppClickListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity settings;

	RateAppClickListener(SettingsActivity settings) {
		super();
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)	{
		// The store app when there is one, else the store's web page.
		try {
			// startActivity throws when no installed app handles the market scheme, and that
			// exception is what sends control to the web fallback.
			settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + settings.getPackageName())));
		} catch (Exception e) {
			settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + settings.getPackageName())));
		}
		// Returning true marks the click as handled.
		return true;
	}

}
