package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK class of this name, which cannot be had here.
 * Only the member the app overrides.
 */
public class AdListener {
	public void onAdClosed() {
	}
}
