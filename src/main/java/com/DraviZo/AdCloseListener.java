/*
 * Ad listener that finishes the activity it was given once the interstitial ad it is attached to
 * is closed.
 */
package com.DraviZo;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener
{
	final InterstitialManager manager;
	final Activity activity;

	AdCloseListener(final InterstitialManager manager, final Activity activity)
	{
		super();
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();

		activity.finish();
	}
}
