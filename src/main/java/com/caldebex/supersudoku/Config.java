/*
 * Holds the ad unit IDs and the choice between Facebook and AdMob ads as shared static values that
 * the activities and banner view read. init loads the network flag from private preferences, and
 * reset swaps in alternate AdMob IDs.
 */
package com.caldebex.supersudoku;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
	public static String InitID 		= 			"YOUR_ADMOB_APP_ID"; // 发布广告
	
	public static String BannerID 		= 			"YOUR_ADMOB_BANNER_ID";  // 发布广告
	public static String InterstitialID	=			"YOUR_ADMOB_INTERSTITIAL_ID";
	
	public static String FBBannerID = "YOUR_FB_BANNER_PLACEMENT_ID";
	public static String FBInterstitialID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	
	/**
	 * Stays false until init runs. init then sets it to true unless the stored "fb_enable" says
	 * otherwise.
	 */
	public static boolean FBAdEnable = false;
	
	/**
	 * Changes only the AdMob IDs and affects only ads created after this call.
	 */
	public static void reset() {
		BannerID = "YOUR_ADMOB_ALT_BANNER_ID";
		InterstitialID = "YOUR_ADMOB_ALT_INTERSTITIAL_ID";
	}
	
	public static void init(Context ctx) {		
		SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		// When the key is missing, Facebook ads are chosen.
		FBAdEnable = sp.getBoolean("fb_enable", true);
	}
	
	
	public static class NotificationInfo {
		public String title;
		public String content;
		public String pkg;
	}
}
