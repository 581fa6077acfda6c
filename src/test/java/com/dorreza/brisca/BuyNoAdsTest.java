package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.DraviZo.AdBannerManager;
import com.caldebex.brisca.R;
import com.dorreza.brisca.JDPInApp.JDPInAppBuyActivity;
import com.dorreza.brisca.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The remove-ads purchase: the buy screen from the menu, and the store's answer at the menu's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BuyNoAdsTest {

	@After
	public void tearDown() {
		BillingHelper.setOwnedForTest(null);
	}

	private static void tapPremium(MenuActivity menu) {
		RectF premium = menu.controller.game.layout.buttonRect;
		MenuScreen.tap(menu, premium.centerX(), premium.centerY());
	}

	@Test
	public void buyScreenFromTheMenuStaysUnpaid() {
		MenuActivity menu = MenuScreen.launch().get();
		assertEquals(View.VISIBLE, menu.adView.getVisibility());
		tapPremium(menu);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(JDPInAppBuyActivity.class.getName(), started.getComponent().getClassName());

		// "Buy": the store does not complete the purchase
		JDPInAppBuyActivity buy = Robolectric.buildActivity(JDPInAppBuyActivity.class, started).setup().get();
		buy.findViewById(R.id.But1Id).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
		assertFalse(AdBannerManager.isLicensed(buy));
		assertTrue(AdBannerManager.getBannerHeight(buy) > 0);

		// A purchase the store completes is confirmed
		BillingHelper.setOwnedForTest("noads01");
		buy.findViewById(R.id.But1Id).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(buy.getString(R.string.buy_premium_bought), ShadowToast.getTextOfLatestToast());

		buy.findViewById(R.id.But2Id).performClick();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void aPurchaseTheStoreReportsAtStartRemovesTheBanner() {
		BillingHelper.setOwnedForTest("noads01");
		MenuActivity menu = MenuScreen.launch().get();
		assertTrue(AdBannerManager.isLicensed(menu));
		assertEquals(View.GONE, menu.adView.getVisibility());
		assertEquals(0f, AdBannerManager.getBannerHeight(menu), 0f);
		tapPremium(menu);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
