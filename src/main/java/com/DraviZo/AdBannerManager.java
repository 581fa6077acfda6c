/*
 * Keeps the remove-ads purchase as a flag in private preferences and uses it to size the banner
 * strip. setLicensed sets the flag and nothing here clears it. isLicensed reads it, and
 * getBannerHeight returns 0 once it is set, so the layout leaves no room for ads.
 */
package com.DraviZo;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

/**
 * The ad banner and the remove-ads licence: the banner shows until the no-ads purchase has been
 * recorded from a billing result.
 */
public class AdBannerManager
{
	// Keys for Crypto.decrypt of the hidden strings (ad network ids, billing key). Their values
	// are not in the sources.
	public static String primaryKey = "";
	public static String prefsKey = "";

	// Banner strip height in dp (the 50 dp banners of both ad networks)
	static final float BANNER_HEIGHT_DP = 50;

	/** True only once the no-ads purchase has been recorded. */
	public static boolean isLicensed(Context context)
	{
		return context.getSharedPreferences("gamesets", Context.MODE_PRIVATE).getBoolean("noads01", false);
	}

	/** Records the no-ads purchase reported by the billing service. */
	public static void setLicensed(Context context)
	{
		context.getSharedPreferences("gamesets", Context.MODE_PRIVATE).edit().putBoolean("noads01", true).commit();
	}

	/** Height in px of the banner strip at the bottom of the screen, 0 when no ads show. */
	public static float getBannerHeight(Activity activity)
	{
		if (isLicensed(activity))
			return 0;
		// DIP conversion multiplies by the screen density, so 50 dp at density 2.0 gives 100 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_HEIGHT_DP, activity.getResources().getDisplayMetrics());
	}
}
