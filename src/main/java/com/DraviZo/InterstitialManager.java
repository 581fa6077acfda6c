/*
 * Keeps one interstitial ad per manager, created lazily with the unit id for its ad slot. load
 * creates the ad if needed and requests a new one only when none is loaded. show displays a loaded
 * ad, can finish the given activity on close, and then starts loading the next ad.
 */
package com.DraviZo;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caldebex.supersudoku.BaseUmengFragmentActivity;

public class InterstitialManager
{
	private InterstitialAd interstitial = null;
	long lastShownTime = 0;
	Activity activity = null;
	int adSlot = 0;

	public InterstitialManager(final Activity activity, int adSlotId)
	{
		this.activity = activity;
		this.adSlot = adSlotId;
	}

	public void load()
	{
		if ( interstitial == null )
		{
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(AdHelper.getAdUnitId(adSlot));
		}

		if ( interstitial != null && interstitial.isLoaded() == false )
		{
			AdRequest r = AdHelper.newAdRequest();
			// An exception here is ignored, and isReady stays false until an ad loads.
			if ( interstitial != null && r != null )
			{
				try
				{
					interstitial.loadAd(r);
					BaseUmengFragmentActivity.loadInterstitialAd();
				}
				catch ( Exception e )
				{
				}
			}
		}
	}

	public boolean isReady()
	{
		return interstitial == null ? false : interstitial.isLoaded();
	}

	public boolean show(boolean finishOnClose, Activity activity)
	{
		if ( interstitial == null )
		{
			load();
		}

		boolean shown = false;

		if ( interstitial != null && interstitial.isLoaded() )
		{
			if ( finishOnClose )
			{
				interstitial.setAdListener(new AdCloseListener(this, activity));
			}

			interstitial.show();
			shown = true;

			load();
		}

		return shown;
	}
}
