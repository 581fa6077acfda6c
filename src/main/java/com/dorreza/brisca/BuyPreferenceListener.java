package com.dorreza.brisca;

import android.content.Intent;
import android.preference.Preference;

/** Listener for the buy preference in the Settings screen. */
class BuyPreferenceListener implements Preference.OnPreferenceClickListener {
	
	final SettingsActivity settings; 
	
	/** Constructor, stores reference to the settings screen.
	 * @param settings settings screen
	 */
	BuyPreferenceListener(SettingsActivity settings) { 
		super();		
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)	{

        Intent intent = new Intent(this.settings.context, com.dorreza.brisca.JDPInApp.JDPInAppBuyActivity.class);
		this.settings.startActivity(intent);
			
		// Returning true reports the click as handled to the preference framework.
		return true;	
	}

}
