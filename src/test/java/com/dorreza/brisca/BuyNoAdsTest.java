package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.DraviZo.AdBannerManager;
import com.caldebex.brisca.R;
import com.dorreza.brisca.JDPInApp.JDPInAppBuyActivity;
import com.dorreza.brisca.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyNoAdsTest {

	@After
	public void tearDown() {
		BillingHelper.setOwnedForTest(null);
	}

	@Test
	public void buyScreenFromSettingsStaysUnpaidUntilTheStoreReportsThePurchase() {
		// Settings, as the menu's Options button starts it: tap "Remove ads"
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		ListAdapter items = screen.getRootAdapter();
		int position = 0;
		while (!"button_buy".equals(((Preference) items.getItem(position)).getKey()))
			position++;
		screen.onItemClick(null, null, position, 0);
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(JDPInAppBuyActivity.class.getName(), started.getComponent().getClassName());

		// The buy screen: a purchase attempt is not paid
		JDPInAppBuyActivity buy = Robolectric.buildActivity(JDPInAppBuyActivity.class, started).setup().get();
		buy.findViewById(R.id.But1Id).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
		assertFalse(AdBannerManager.isLicensed(buy));
		assertTrue(AdBannerManager.getBannerHeight(buy) > 0);

		// The store reports the purchase: the licence is recorded and the banner strip goes
		BillingHelper.setOwnedForTest("noads01");
		buy.findViewById(R.id.But1Id).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(buy.getString(R.string.buy_premium_bought), ShadowToast.getTextOfLatestToast());
		assertTrue(AdBannerManager.isLicensed(buy));
		assertEquals(0f, AdBannerManager.getBannerHeight(buy), 0f);

		// Close
		buy.findViewById(R.id.But2Id).performClick();
		assertTrue(buy.isFinishing());
	}
}
