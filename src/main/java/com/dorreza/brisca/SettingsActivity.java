/*
 * Preference screen backed by the "gamesets" shared preferences. onCreate reads the saved theme
 * through GameSettings and applies the matching style before the screen is inflated. It then loads
 * the preference XML and wires the rate, avatar, privacy and buy entries to their click listeners.
 * The activity listens for preference changes from onCreate until onDestroy, reacting to theme and
 * bar mode changes. It also receives the avatar chosen by a started picker through
 * onActivityResult.
 */
package com.dorreza.brisca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.DraviZo.Crypto;
import com.DraviZo.StatusBarHelper;
import com.caldebex.brisca.R;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Window window = getWindow();
		StatusBarHelper.loadBarMode(this, "gamesets");

		//force the theme to the theme defined in settings
		GameSettings settings = new GameSettings();
		settings.loadPreferences(window.getContext());
		// From API 14 the non-legacy styles are used, otherwise the Legacy ones. Any theme value
		// other than 1, 2 or 3 falls back to style 2 in both branches.
		if (Build.VERSION.SDK_INT >= 14) {
			if (settings.theme == 1) {
				setTheme(R.style.SettingsTheme1);
	        } else if (settings.theme == 2) {
	            setTheme(R.style.SettingsTheme2);
	        } else if (settings.theme == 3) {
	            setTheme(R.style.SettingsTheme3);
			} else {
				setTheme(R.style.SettingsTheme2);
			}
		} else {
			if (settings.theme == 1) {
				setTheme(R.style.SettingsTheme1Legacy);
	        } else if (settings.theme == 2) {
	            setTheme(R.style.SettingsTheme2Legacy);
	        } else if (settings.theme == 3) {
	            setTheme(R.style.SettingsTheme3Legacy);
			} else {
				setTheme(R.style.SettingsTheme2Legacy);
			}
		}

		// setTheme is called before super.onCreate so the preference views are created with the
		// chosen style.
		super.onCreate(savedInstanceState);
		// The name must be set before addPreferencesFromResource so the XML preferences read and
		// write "gamesets", the same store GameSettings and loadBarMode are given.
		getPreferenceManager().setSharedPreferencesName("gamesets");

		addPreferencesFromResource(R.xml.settings_preferences);
		Preference button = (Preference)findPreference("button_rate_app");
		button.setOnPreferenceClickListener(new RateAppClickListener(this));
		findPreference("avatar").setOnPreferenceClickListener(new AvatarPreferenceListener(this, settings));
		findPreference("button_privacy").setOnPreferenceClickListener(new MenuPreferenceListener(this));
		findPreference("button_buy").setOnPreferenceClickListener(new BuyPreferenceListener(this));

		// Registration here is paired with the unregister in onDestroy, keeping the listener
		// active only for this activity's lifetime.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String avatarPath;

		// Request code 1 carries the avatar picked from the avatar preference. A cancelled result,
		// or a null or empty path, leaves the stored avatar unchanged.
		switch (requestCode) {
		//cases for new user
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				avatarPath = intent.getExtras().getString("avatar");
				if (avatarPath != null && !avatarPath.equals("")) {
					GameSettings s = new GameSettings();
					s.setAvatar(context, avatarPath);
				}
			}
			return;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sPref, String key) {
		// The theme value is stored as a string, hence parseInt with a default of "1". Choosing
		// theme 6 while StatusBarHelper.isNight is set forces "reverse" to "reverso9".
		if (key.equals("theme") &&
				Integer.parseInt(sPref.getString("theme", "1")) == 6 &&
				StatusBarHelper.isNight) {
			SharedPreferences.Editor editor = sPref.edit();
			editor.putString("reverse", "reverso9");
			// commit writes synchronously. The write triggers this listener again with key
			// "reverse", which matches neither branch, so there is no loop.
			editor.commit();
		}
		if (key.equals("barmode")) {
			Crypto.showMessage(this, com.caldebex.brisca.R.string.set_showbar_msg_next);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering before super.onDestroy stops change callbacks from reaching an activity
		// that is being destroyed.
		getPreferenceManager().getSharedPreferences()
			.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
