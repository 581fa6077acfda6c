package com.dorreza.brisca;

import android.preference.Preference;

/** Listener that shows the privacy policy from the Settings screen. */
class MenuPreferenceListener implements Preference.OnPreferenceClickListener {
	
	final SettingsActivity settings; 
	
	/** Constructor, stores reference to the settings screen.
	 * @param settings settings screen
	 */
	MenuPreferenceListener(SettingsActivity settings) { 
		super();		
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)	{
        MenuActivity.showPrivacyPolicy(settings, true);
		// Returning true consumes the click.
		return true;	
	}

}
