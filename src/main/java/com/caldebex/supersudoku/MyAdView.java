/*
 * Banner layout that, when built, adds and loads a single Facebook or AdMob banner, chosen by
 * Config.FBAdEnable.
 */
package com.caldebex.supersudoku;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class MyAdView extends LinearLayout {

	private AdView fbAdView;
	/**
	 * Read once at construction, so later changes to Config do not affect an existing view.
	 */
	private boolean showFbAd = Config.FBAdEnable;
	
	public MyAdView(Context context) {
		super(context);

		addAdView(context);
	}

	public MyAdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		addAdView(context);
	}

	public MyAdView(Context context, AttributeSet attrs, int defStyle) {
		// Unlike the other two constructors, this one adds no banner.
		super(context, attrs, defStyle);
	}
	
	private void addAdView(Context context) {
		
		if (showFbAd) {
			// The Facebook banner is kept in a field so it can be destroyed on detach.
			fbAdView = new AdView(context, Config.FBBannerID, AdSize.BANNER_HEIGHT_50);

			addView(fbAdView);
			fbAdView.loadAd();
		} else {
			// The AdMob banner is a local variable, so this view does not clean it up on detach.
			com.google.android.gms.ads.AdView admobAdView = new com.google.android.gms.ads.AdView(context);
			
			admobAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			admobAdView.setAdUnitId(Config.BannerID); //Banner ID,即adUnitId,不能为空
			addView(admobAdView);
		
			AdRequest adRequest = new AdRequest.Builder().build();
			admobAdView.loadAd(adRequest);
		}

	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The field is null in AdMob mode, so this check skips the cleanup.
		if (fbAdView != null) {
			fbAdView.destroy();
		}
	}
}
