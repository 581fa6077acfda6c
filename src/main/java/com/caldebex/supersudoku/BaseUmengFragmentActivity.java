/*
 * Fragment-capable base activity that sets up analytics, ad networks and a service on creation,
 * and offers static methods to load and show an interstitial. This class keeps its own static
 * fields, separate from the plain-activity base class. It stores the latest created instance in a
 * static slot, and the static ad methods build and show ads through that slot. So
 * loadInterstitialAd needs an onCreate to have run first. The network choice comes from
 * Config.FBAdEnable, and showing happens only on every third request.
 */
package com.caldebex.supersudoku;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.game.UMGameAgent;

public class BaseUmengFragmentActivity extends FragmentActivity {

	private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private static InterstitialAd mFBInterstitialAd;
	/**
	 * Replaced on every onCreate, so ads attach to the newest activity of this class.
	 */
	private static Activity mInstance = null;
	/**
	 * Set when loading, so the show step checks the network that was actually loaded.
	 */
	private static boolean showFbAd = false;
	
	/**
	 * Android creates activities through a public no-argument constructor.
	 */
	public BaseUmengFragmentActivity() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mInstance = this;
		
		UMGameAgent.init(this);
		// Sets the flag that loadInterstitialAd reads.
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
			// The previous Facebook ad is destroyed before a new one takes its place.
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
		
		// Shows only on calls 3, 6, 9 and so on. For example, call 4 gives 4 % 3 == 1 and is
		// skipped, even if an ad is loaded.
		if (showAdCount % 3 == 0) {
			mInstance.runOnUiThread(new Runnable() {
				
				public void run() {
					// An ad that is not yet loaded is skipped silently.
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

	// The argument is ignored.
	public BaseUmengFragmentActivity(int ignored) {
	}
}
