package com.chartboost.sdk;

import android.app.Activity;

/**
 * Plain stand-in for the Chartboost SDK main object, which cannot be had here.
 * Only the members the app calls (ChartboostAdapter, AdEventListener). No ad server is reached:
 * nothing is ever cached, so nothing is ever shown.
 */
public class c {
	private static c instance;

	private Activity activity;
	private l delegate;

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

	/** Loaded. */
	public boolean f() {
		return false;
	}

	/** Has a cached interstitial. */
	public boolean k() {
		return false;
	}

	/** Cache an interstitial. */
	public void i() {
	}

	/** Show the cached interstitial. */
	public void j() {
	}

	/** Cache an interstitial for a location. */
	public void a(String location) {
	}
}
