/*
 * Checks the ad and purchase paths end to end with Robolectric. The menu is launched through
 * MenuScreen, and a round is played by restoring a saved game and drawing frames until it can be
 * scored. BillingHelper.setOwnedForTest sets what the store reports as owned, and interstitials
 * are counted before and after a round. tearDown clears the owned product, so a purchase does not
 * carry into later tests.
 */
package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.DraviZo.AdBannerManager;
import com.caldebex.brisca.R;
import com.dorreza.brisca.JDPInApp.JDPInAppBuyActivity;
import com.dorreza.brisca.billing.BillingHelper;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Ads unless paid (banner, interstitial between rounds, exit ad) and the remove-ads purchase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BuyNoAdsTest {

	@After
	public void tearDown() {
		BillingHelper.setOwnedForTest(null);
	}

	private static void tapPremium(MenuActivity menu) {
		// Tapping the centre of the rectangle the menu layout computed keeps the tap on the
		// premium button even if the layout changes.
		RectF premium = menu.controller.game.layout.buttonRect;
		MenuScreen.tap(menu, premium.centerX(), premium.centerY());
	}

	/** A game continued from the menu, its round ended by a 13/12 claim, then the end-of-round tap. */
	private static GameActivity playRound(MenuActivity menu) throws Exception {
		Intent intent = new Intent(menu, GameActivity.class).putExtra("savedgame",
				GameMatchTest.saved("2:6", "1:4;3:4;4:4;", "2:12;2:1;2:3;", "1:6;3:6;", false, true));
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// An offscreen bitmap canvas lets frames be drawn without a real surface.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		long end = System.currentTimeMillis() + 20000;
		// Frames are drawn until slot 3 gets a position, with a 20 s cap, so a stalled animation
		// fails the asserts that follow instead of hanging.
		while (game.board.slots[3].position == null && System.currentTimeMillis() < end) {
			game.board.drawFrame(canvas);
			ShadowLooper.idleMainLooper();
		}
		tap(game, game.board.layout.scoreRect);
		assertEquals(6, game.board.state.stage);
		tap(game, game.board.layout.statusRect);
		return game;
	}

	private static void tap(GameActivity game, RectF r) {
		// A full tap is a down event and an up event at the rectangle's centre.
		game.surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		game.surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
	}

	@Test
	public void unpaidSeesTheBannerAnInterstitialBetweenRoundsAndTheExitAd() throws Exception {
		MenuActivity menu = MenuScreen.launch().get();
		float banner = AdBannerManager.getBannerHeight(menu);
		assertTrue(banner > 0);
		assertEquals(View.VISIBLE, menu.adView.getVisibility());
		assertEquals(banner, menu.adView.getHeight(), 1f);
		assertEquals(menu.controller.getBottom(), menu.adView.getBottom());

		int shown = InterstitialAd.getShownCountForTest();
		GameActivity game = playRound(menu);
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		assertEquals(shown + 1, InterstitialAd.getShownCountForTest());

		// Back at the top menu: the exit ad, then the menu closes
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
		// Advancing the main looper by 1.1 s runs the delayed finish; without it, isFinishing
		// would still be false.
		shadowOf(menu.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aPurchaseTheStoreReportsRemovesTheBannerAndInterstitials() throws Exception {
		playRound(MenuScreen.launch().get());
		// The new menu is launched only after the product is set as owned, and the asserts expect
		// it to be licensed from the start.
		BillingHelper.setOwnedForTest("noads01");
		MenuActivity menu = MenuScreen.launch().get();
		assertTrue(AdBannerManager.isLicensed(menu));
		assertEquals(View.GONE, menu.adView.getVisibility());
		assertEquals(0f, AdBannerManager.getBannerHeight(menu), 0f);
		assertFalse(MenuScreen.drawsTextContaining(menu, menu.getString(R.string.menu_premium)));
		tapPremium(menu);
		// With ads removed the premium entry is not drawn, and tapping where it would be starts no
		// purchase screen.
		assertNull(shadowOf(menu).getNextStartedActivity());

		int shown = InterstitialAd.getShownCountForTest();
		GameActivity game = playRound(menu);
		assertNull(game.adView);
		assertEquals(shown, InterstitialAd.getShownCountForTest());
		menu.onBackPressed();
		// Unlike the unpaid case, back finishes the menu at once, with no looper time passing.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aPurchaseTheStoreDoesNotCompleteLeavesThePlayerUnpaid() {
		MenuActivity menu = MenuScreen.launch().get();
		tapPremium(menu);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(JDPInAppBuyActivity.class.getName(), started.getComponent().getClassName());

		JDPInAppBuyActivity buy = Robolectric.buildActivity(JDPInAppBuyActivity.class, started).setup().get();
		// Nothing is owned yet, so this purchase fails with an error toast and the banner height
		// stays above zero.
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

		// The second button closes the buy screen.
		buy.findViewById(R.id.But2Id).performClick();
		assertTrue(buy.isFinishing());
	}
}
