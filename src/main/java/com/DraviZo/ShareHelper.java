package com.DraviZo;

import android.content.Context;
import android.content.Intent;

public class ShareHelper {
	/**
	 * subject, text and title are string resource ids. context should be an Activity, because no
	 * new-task flag is set.
	 */
	public static void shareApp (Context context, int subject, int text, int title, String pkg) {
		Intent sharing = new Intent(Intent.ACTION_SEND);
		sharing.setType("text/plain");
		sharing.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(subject));
		String share = context.getResources().getString (text) + "\n";
		// The shared text is the message, then a Play Store link for pkg, each ending in a
		// newline.
		share += "https://play.google.com/store/apps/details?id=" + pkg + "\n";
		sharing.putExtra(Intent.EXTRA_TEXT, share);
		context.startActivity(Intent.createChooser(sharing, context.getResources().getString(title)));
	}
}
