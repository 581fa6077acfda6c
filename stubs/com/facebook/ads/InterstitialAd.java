package com.facebook.ads;

import android.content.Context;

/**
 * Plain stand-in for the Facebook Audience Network interstitial, which cannot be had here.
 * Only the members the app calls. No ad server is reached, so an ad never loads and show()
 * shows nothing.
 */
public class InterstitialAd {
	private final String placementId;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		return false;
	}

	public void destroy() {
	}
}
