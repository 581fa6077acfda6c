/*
 * Decides when to offer a rating dialog by combining a saved last action with an in-memory score.
 * loadState reads the saved action from SharedPreferences and sets pendingShow, and recordGood and
 * recordBad move the score up or down. maybeShow shows the dialog at most once per load, when
 * pendingShow is set and the score has reached threshold. saveAction saves a code and, for code 3,
 * also saves the current hour.
 */
package com.DraviZo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class RateReminder {
	
	private boolean debugLog = false;
	private String logTag = "";
	
	private int threshold = 5;
	
	private boolean pendingShow = false;
	private int goodBadScore = 0;
	
	public RateReminder () {
		
	}
	public RateReminder (int threshold) {
		this.threshold = threshold;
	}
	
	private int currentHours () {
		long millis = System.currentTimeMillis ();
		// Whole hours since the epoch; for example, 7,200,000 ms gives 2.
		return (int)(millis / (60 * 60 * 1000));
	}
	
	public void loadState (Activity activity) {
		pendingShow = false;
		goodBadScore = 0;
		SharedPreferences prefs = activity.getSharedPreferences ("gameofferrate", Context.MODE_PRIVATE);
		// A saved 0, or nothing saved yet, makes the dialog pending. Code 3 makes it pending again
		// once more than 120 hours have passed: saved at hour 1000, it is pending again from hour
		// 1121. Any other code leaves it off.
		int lastAction = prefs.getInt("last_action", 0);
		if (lastAction == 0)
			pendingShow = true;
		else
			if (lastAction == 3) {
				// A missing last_hours reads as 0, which puts the gap far beyond 120 hours.
				int lastLaterHours = prefs.getInt ("last_hours", 0);
				// Show Again +5 Days later
				if (currentHours () - lastLaterHours > 24 * 5)
					pendingShow = true;
			}
	}
	
	public boolean maybeShow (Activity activity, int title,
			int iconId, int message, int positiveTextId, int negativeTextId, int neutralTextId) {
		if (debugLog)
			Log.d (logTag, "OFFER_RATE. show_at_end=" + pendingShow + " ,status_good_bad=" + goodBadScore);
		if (pendingShow && goodBadScore >= threshold) {
			// Cleared before showing, so repeated calls cannot stack dialogs until loadState runs
			// again.
			pendingShow = false;
			showDialog (activity, title, iconId, message, positiveTextId, negativeTextId, neutralTextId);
			return true;
		}
		return false;
	}
	public void recordGood () { goodBadScore++; }
	public void recordBad () { goodBadScore--; }
	
	private void showDialog (Activity activity, int title,
	int iconId, int message, int positiveTextId, int negativeTextId,
	int neutralTextId) {
		RateDialogListener listener = 
		new RateDialogListener (this, activity);
		new AlertDialog.Builder (activity).setTitle(title).setIcon(iconId).setMessage(message)
				.setPositiveButton(positiveTextId, listener)
				.setNegativeButton(negativeTextId, listener)
				.setNeutralButton(neutralTextId, listener)
				.show();
	}
	
	final void saveAction (Activity activity, int code) {
		SharedPreferences prefs = activity.getSharedPreferences ("gameofferrate", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit ();
		editor.putInt("last_action", code);
		if (code == 3)
			editor.putInt("last_hours", currentHours ());
		// commit writes synchronously, so the values are stored before saveAction returns.
		editor.commit();
	} 
	
}
