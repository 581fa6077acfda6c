package com.dorreza.brisca.JDPInApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.DraviZo.AdBannerManager;
import com.caldebex.brisca.R;
import com.dorreza.brisca.BuyCloseListener;
import com.dorreza.brisca.InAppBilling;
import com.dorreza.brisca.TypefaceApplier;

/**
 * Pantalla de compra: desactivar anuncios (in-app "noads01").
 */
public class JDPInAppBuyActivity extends Activity implements View.OnClickListener, Handler.Callback {

	InAppBilling inAppBilling = new InAppBilling();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.inapp_buy);
		TypefaceApplier.applyTypefaceToActivity(this);

		Button buyButton = (Button)findViewById(R.id.But1Id);
		buyButton.setOnClickListener(this);
		Button closeButton = (Button)findViewById(R.id.But2Id);
		closeButton.setOnClickListener(new BuyCloseListener(this));

		// The helper is kept after the inventory query, for the purchase
		inAppBilling.start(this, new Handler(this), false);
	}

	/** Buy button. */
	@Override
	public void onClick(View v) {
		inAppBilling.purchaseNoAds();
	}

	/** Message 1: the no-ads purchase is owned. */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1)
			AdBannerManager.setLicensed(this);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!inAppBilling.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		inAppBilling.stop();
		super.onDestroy();
	}
}
