/*
 * Base activity that wires up analytics, ad setup and a service when it is created, and offers
 * static methods to load and show one interstitial ad at a time. Each onCreate stores the new
 * activity in a shared static slot, and both static ad methods build and show ads through that
 * slot. loadInterstitialAd picks the Facebook or AdMob network from Config.FBAdEnable and starts
 * loading. showInterstitialAd later shows whichever ad is ready, on every third call.
 * loadInterstitialAd must therefore run after some subclass's onCreate.
 */
package com.caldebex.supersudoku;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.game.UMGameAgent;

public class BaseUmengActivity extends Activity {

	private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private static InterstitialAd mFBInterstitialAd;
	/**
	 * Null until the first onCreate, then always the most recently created activity.
	 */
	private static Activity mInstance = null;
	/**
	 * Copied from Config.FBAdEnable at load time, so showInterstitialAd checks the same network
	 * that was loaded.
	 */
	private static boolean showFbAd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mInstance = this;
		
		UMGameAgent.init(this);
		// Reads the network flag that loadInterstitialAd later copies.
		Config.init(this);
		MobileAds.initialize(this, Config.InitID);
		MyService.start(this, 4);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
	
	
	public static void loadInterstitialAd() {	
		showFbAd = Config.FBAdEnable;
		
		if (showFbAd) {
			// The old Facebook ad is destroyed before it is replaced, while the AdMob branch
			// simply overwrites its object.
			if (mFBInterstitialAd != null) {
				mFBInterstitialAd.destroy();
			}
			mFBInterstitialAd = new InterstitialAd(mInstance, Config.FBInterstitialID);
			mFBInterstitialAd.loadAd();
			
		} else {
			// Create the InterstitialAd and set the adUnitId
			mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mInstance);
			mInterstitialAd.setAdUnitId(Config.InterstitialID);

			// Load ads into Interstitial Ads
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}
	
	
	// 广告广告显示策略
	private static int showAdCount = 0;
	public static void showInterstitialAd() {	
		
		showAdCount++;
		Log.d("loadInterstitialAd", "count = " + showAdCount);
		// Calls 1 and 2 show nothing and call 3 shows an ad (3 % 3 == 0), then 6, 9 and so on. The
		// count rises even when no ad is ready.
		if (showAdCount % 3 == 0) {
			mInstance.runOnUiThread(new Runnable() {
				
				public void run() {
					// If the ad is null or still loading, nothing is shown and nothing is
					// reloaded.
					if (showFbAd) {
						if (mFBInterstitialAd!=null && mFBInterstitialAd.isAdLoaded()) {
							mFBInterstitialAd.show();
						}
					} else {
						if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						} 
					}
					
				}
			});
		}
		
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
