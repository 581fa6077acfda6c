package com.chartboost.sdk;

import android.app.Activity;

/**
 * Plain stand-in for the Chartboost SDK main object, which cannot be had here.
 * Only the members the app calls (ChartboostAdapter, AdEventListener). No ad server is reached:
 * an interstitial asked for is cached at once, and a shown one draws nothing, so it is closed at
 * once and the delegate told.
 */
public class c {
	private static c instance;

	private static final String LOCATION = "Default";

	private Activity activity;
	private l delegate;
	private boolean cached = false;

	/** The shared instance. */
	public static synchronized c a() {
		if (instance == null)
			instance = new c();
		return instance;
	}

	/** Start with the app id, signature and the callback delegate. */
	public void a(Activity activity, String appId, String appSignature, l delegate) {
		this.activity = activity;
		this.delegate = delegate;
	}

	/** Activity created. */
	public void a(Activity activity) {
		this.activity = activity;
	}

	/** Start the session. */
	public void l() {
	}

	/** Loaded: an interstitial is cached. */
	public boolean f() {
		return cached;
	}

	/** Has a cached interstitial. */
	public boolean k() {
		return cached;
	}

	/** Cache an interstitial. */
	public void i() {
		a(LOCATION);
	}

	/** Show the cached interstitial: shown, closed, dismissed. */
	public void j() {
		if (!cached || delegate == null)
			return;
		cached = false;
		delegate.g(LOCATION);
		delegate.e(LOCATION);
		delegate.d(LOCATION);
	}

	/** Cache an interstitial for a location. */
	public void a(String location) {
		cached = true;
		if (delegate != null)
			delegate.c(location);
	}
}
