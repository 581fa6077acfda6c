package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK class of this name, which cannot be had here.
 * Only the members the app calls: a request built by its Builder. It carries nothing.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
