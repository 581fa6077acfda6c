package com.dorreza.brisca;

import android.content.Intent;
import android.preference.Preference;

import com.dorreza.brisca.Online.AvatarsActivity;

/** Listener to select an avatar from Settings screen. */
class AvatarPreferenceListener implements Preference.OnPreferenceClickListener {
	
	final SettingsActivity settings; 
	final GameSettings profile; 
	
	/** Constructor, stores references to the settings screen and the game settings.
	 * @param settings settings screen
	 * @param profile game settings
	 */
	AvatarPreferenceListener(SettingsActivity settings, GameSettings profile) { 
		super();		
		this.settings = settings;
		this.profile = profile;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)	{

        Intent intent = null;
    	        
        intent = new Intent(this.settings.context, AvatarsActivity.class);
		
        // pass details
        String v = profile.avatar;
		// The extra is added only when an avatar is set.
		if (v != null) {
			intent.putExtra("avatar", v );
		}
		
		// The result returns to the settings screen with request code 1.
		if (intent != null) this.settings.startActivityForResult(intent, 1);
			
		// Returning true marks the click as handled.
		return true;	
	}

}
