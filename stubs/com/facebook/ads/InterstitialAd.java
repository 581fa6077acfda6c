package com.facebook.ads;

import android.content.Context;

/**
 * Plain stand-in for the Facebook Audience Network interstitial, which cannot be had here.
 * Only the members the app calls. No ad server is reached: a requested ad is "loaded" at once
 * and show() draws nothing.
 */
public class InterstitialAd {
	private boolean loaded = false;

	public InterstitialAd(Context context, String placementId) {
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		boolean shown = loaded;
		loaded = false;
		return shown;
	}

	public void destroy() {
		loaded = false;
	}
}
