package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the Google Mobile Ads SDK class of this name, which cannot be had here.
 * Only the member the app calls. No ads are served.
 */
public class MobileAds {
	public static void initialize(Context context, String appId) {
	}
}
