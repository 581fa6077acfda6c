/*
 * Supplies the interstitial ad unit id and builds plain ad requests with no extra targeting.
 */
package com.DraviZo;

import com.caldebex.supersudoku.Config;
import com.google.android.gms.ads.AdRequest;

/**
 * Ad unit ids and ad requests for the interstitials.
 */
public class AdHelper
{
	/** The ad unit id of an interstitial slot. The app has one interstitial unit. */
	public static String getAdUnitId(int slot)
	{
		// The slot argument is ignored, so every slot gets the same id.
		return Config.InterstitialID;
	}

	public static AdRequest newAdRequest()
	{
		return new AdRequest.Builder().build();
	}
}
