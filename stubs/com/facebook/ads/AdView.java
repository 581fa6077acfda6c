package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Plain stand-in for the Facebook Audience Network banner view, which cannot be had here.
 * Only the members the app calls. An empty view of the banner's size: no ad server is reached.
 */
public class AdView extends View {
	private final AdSize adSize;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.adSize = adSize;
	}

	public void loadAd() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (adSize.height * getResources().getDisplayMetrics().density));
	}
}
