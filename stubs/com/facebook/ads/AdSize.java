package com.facebook.ads;

/**
 * Plain stand-in for the Facebook Audience Network class of this name, which cannot be had here.
 * Only the size the app uses: a banner 50 dp high.
 */
public class AdSize {
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

	public final int height;

	AdSize(int height) {
		this.height = height;
	}
}
