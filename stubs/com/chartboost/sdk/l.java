package com.chartboost.sdk;

/**
 * Plain stand-in for the Chartboost SDK delegate interface, which cannot be had here.
 * Exactly the callbacks com.DraviZo.AdEventListener implements.
 */
public interface l {
	/** Should request an interstitial. */
	boolean b(String location);

	/** Should display the loading view for more apps. */
	boolean a();

	/** Should display an interstitial. */
	boolean a(String location);

	/** Should request more apps. */
	boolean b();

	/** Should display more apps. */
	boolean c();

	/** More apps dismissed. */
	void e();

	/** Failed to record a click. */
	void a(String location, com.chartboost.sdk.a.c error);

	/** Interstitial cached. */
	void c(String location);

	/** Interstitial dismissed. */
	void d(String location);

	/** Interstitial clicked. */
	void f(String location);

	/** Interstitial shown. */
	void g(String location);

	/** Interstitial closed. */
	void e(String location);

	/** More apps shown. */
	void h();

	/** Failed to load more apps. */
	void a(com.chartboost.sdk.a.d error);

	/** Should request interstitials in the first session. */
	boolean i();

	/** Should pause a click for confirmation. */
	boolean a(i location);

	/** More apps clicked. */
	void g();

	/** Failed to load an interstitial. */
	void a(String location, com.chartboost.sdk.a.d error);

	/** More apps cached. */
	void d();

	/** More apps closed. */
	void f();
}
