/*
 * Robolectric test of the online rankings page (menu mode 7) against an in-process server reached
 * through InternetClient. Helpers register players with a country and finish matches with scores,
 * so the server holds results. query runs an action that starts a request, asserts that a
 * ProgressDialog appeared, and waits for it to close, and choose picks a dialog item under query.
 * The test then logs in from the menu, reads the drawn rows, and changes the country, month and
 * kind, ending with a query refused after the session is logged out.
 */
package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.DraviZo.Crypto;
import com.DraviZo.GameInfo;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;
import com.dorreza.brisca.Online.ErrorMessages;
import com.dorreza.brisca.Online.OnlineServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

/** Issue 9: the online rankings page (menu page 7) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MenuRankingsTest extends OnlineServerTestBase {

	/**
	 * Set by the test before choose is used.
	 */
	private MenuActivity menu;
	private MenuView view;

	@Before
	public void setClock() {
		// The app's clock (Robolectric's) starts in 1970; the server records results today
		ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli()));
	}

	private static UserInfo player(String name, String country) {
		UserInfo user = new UserInfo();
		// Registers with the given country and avatar "A01", and fills the user's session fields
		// on success.
		assertEquals(0, InternetClient.register(name, Crypto.encodePassword("pw"), name + "@mail", country, "A01", "BRISCA", 132, user));
		return user;
	}

	/** A finished online match: the winner's game sends the points, as GameView does. */
	private static void play(UserInfo winner, UserInfo loser) {
		GameInfo game = new GameInfo();
		// Create, join by the loser, join by the creator, then set the scores, the same order as
		// in a real match. The record "STATE" is never read.
		assertEquals(0, InternetClient.createGame(winner.sessionId, game, "STATE"));
		assertEquals(0, InternetClient.joinGame(loser.sessionId, game.gameId));
		assertEquals(0, InternetClient.joinGame(winner.sessionId, game.gameId));
		// Sends the scores 40 and 80 with the winner's session, as the winner's game does at the
		// end of a match.
		assertEquals(0, InternetClient.setGameScores(winner.sessionId, game.gameId, 40, 80));
	}

	/** Runs the action and the main looper until the query it starts has answered. */
	private void query(Runnable action) {
		action.run();
		// The action must have shown a progress dialog, so the check proves a query really
		// started.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// await returns once the dialog is dismissed, which happens when the answer arrives.
		await(() -> !progress.isShowing());
	}

	private void choose(int id, int item) {
		MenuScreen.tap(menu, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking the item starts the new query, so the click is the action that query waits on.
		query(() -> shadowOf(dialog).clickOnItem(item));
	}

	@Test
	public void rankingsPageDrawsTheRecordedResultsAndRequeries() {
		UserInfo ana = player("ana", "ES"), bob = player("bob", "ES"), cris = player("cris", "PT");
		play(ana, bob);
		// ana and cris win one match each against bob, so bob is in the rankings with 0 wins.
		play(cris, bob);

		menu = MenuScreen.launch().get();
		view = menu.controller.game;
		// Row 3 opens the online page, mode 6. Without a login, row 34 does nothing and the mode
		// stays 6.
		MenuScreen.tap(menu, 3);
		MenuScreen.tap(menu, 34);
		assertEquals(6, view.mode); // not logged in: disabled
		MenuScreen.tap(menu, 30);
		Intent login = shadowOf(menu).getNextStartedActivityForResult().intent;
		// Answering the login activity with Ana's user info logs the menu in.
		shadowOf(menu).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("UserInfo", ana));

		// Wins this month, all countries: ana and cris 1, bob 0; ana's own row is #1
		query(() -> MenuScreen.tap(menu, 34));
		// Row 34 opened mode 7 once logged in. Rows are drawn with country and name, ranks from #1
		// to #3, and Ana's own position is #1.
		assertEquals(7, view.mode);
		List<String> texts = MenuScreen.frame(menu);
		assertTrue(texts.toString(), texts.contains("ES ana") && texts.contains("PT cris") && texts.contains("ES bob"));
		assertTrue(texts.contains("#1") && texts.contains("#3"));
		assertTrue(texts.contains(" " + menu.getString(R.string.menu_onlstats_yourpos) + " : #1"));

		// Country: the player's own
		choose(44, 1);
		texts = MenuScreen.frame(menu);
		// Item 1 keeps only the player's country (ES), so cris (PT) is gone.
		assertTrue(texts.contains("ES ana") && texts.contains("ES bob") && !texts.contains("PT cris"));

		// The previous month has no results
		query(() -> MenuScreen.tap(menu, 42));
		// Row 42 steps one month back, where the no-data marker is drawn, and row 43 steps forward
		// again.
		assertTrue(MenuScreen.frame(menu).contains("(" + menu.getString(R.string.menu_onlstats_nodata) + ")"));
		query(() -> MenuScreen.tap(menu, 43));

		// The summary kind: ana's public and private games
		choose(40, 6);
		// Item 6 of the kind list sets the query's what to 20. The page then shows the public and
		// private game rows.
		assertEquals(20, view.onlineStats.query.what);
		assertTrue(MenuScreen.drawsTextContaining(menu, menu.getString(R.string.online_stats_gamespub)));
		assertTrue(MenuScreen.drawsTextContaining(menu, menu.getString(R.string.online_stats_gamespri)));

		// The session ends on the server: the query is refused with its message, the page stays
		assertEquals(0, InternetClient.logoutUser(ana.sessionId));
		// With the session ended, the next query returns error 102, shown as its toast, and the
		// page stays in mode 7.
		choose(41, 0);
		assertEquals(ErrorMessages.getErrorMessage(menu, 102), ShadowToast.getTextOfLatestToast());
		assertEquals(7, view.mode);
		MenuScreen.frame(menu);
		// Back returns from the rankings to the online page, mode 6.
		menu.onBackPressed();
		assertEquals(6, view.mode);
	}
}
