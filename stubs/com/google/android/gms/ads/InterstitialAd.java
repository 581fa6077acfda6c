package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the Google Mobile Ads SDK class of this name, which cannot be had here.
 * Only the members the app calls. No ad server is reached: a requested ad is "loaded" at once
 * and show() draws nothing, so the shown ad is closed at once and its listener told.
 */
public class InterstitialAd {
	/** Ads shown so far in this process (for tests to read). */
	private static int shownCount = 0;

	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public static int getShownCountForTest() {
		return shownCount;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		shownCount++;
		// The real SDK calls onAdClosed only once the user dismisses the ad.
		if (listener != null)
			listener.onAdClosed();
	}
}
