/*
 * Drives the online lobby against the server: lobby() builds a GamesActivity for a user and keeps
 * its controller, createGame runs the create button through the new-game screen and feeds its
 * result back, and state reads a game's state straight from the server. The lobby polls in the
 * background, so the tests await list sizes and finishing instead of reading at once. After each
 * test closeLobbies destroys every lobby and waits until any game it still owned is gone from the
 * server, so no poll or open game carries into the next test.
 */
package com.dorreza.brisca.Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.DraviZo.GameInfo;
import com.DraviZo.GameState;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The online games lobby (issue 8), from the screen the menu starts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLobbyTest extends OnlineServerTestBase {

	/**
	 * Every controller built here, in order, so the teardown can close them all.
	 */
	private final List<ActivityController<GamesActivity>> lobbies = new ArrayList<>();

	GamesActivity lobby(UserInfo user) {
		lobbies.add(Robolectric.buildActivity(GamesActivity.class, new Intent().putExtra("UserInfo", user)).setup());
		return lobbies.get(lobbies.size() - 1).get();
	}

	/** Closes the lobbies, so that their polling ends and an own game is left while the server runs. */
	@After
	public void closeLobbies() {
		for (ActivityController<GamesActivity> lobby : lobbies) {
			// Read before the destroy, so the wait below does not depend on the destroyed
			// activity.
			int session = lobby.get().sessionId, gameId = lobby.get().gameId;
			lobby.pause().stop().destroy();
			// A gameId of 0 means the lobby owned no game; otherwise state returns -1 once the
			// server no longer knows it.
			await(() -> gameId == 0 || state(session, gameId) == -1);
		}
	}

	/** The lobby's create button, then the new game screen it starts, filled by the given steps. */
	static int createGame(GamesActivity games, Consumer<GameNewActivity> form) {
		click(games, R.id.But1Id);
		ShadowActivity.IntentForResult started = shadowOf(games).getNextStartedActivityForResult();
		GameNewActivity create = Robolectric.buildActivity(GameNewActivity.class, started.intent).setup().get();
		form.accept(create);
		click(create, R.id.But1Id);
		await(create::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		// The lobby learns its new game only through this result, which Robolectric does not
		// deliver by itself.
		shadowOf(games).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
		// Returns 0 if the result carries no GameId.
		return shadowOf(create).getResultIntent().getIntExtra("GameId", 0);
	}

	static int state(int session, int gameId) {
		GameState state = new GameState();
		// Any non-zero result from getGameState, as for a removed game, maps to -1.
		return InternetClient.getGameState(session, gameId, state) == 0 ? state.state : -1;
	}

	@Test
	public void createSeeItListedThenCancel() {
		UserInfo amy = register("amy01", "pass01");
		GamesActivity games = lobby(amy);
		int gameId = createGame(games, create -> { });
		assertTrue(gameId > 0);
		await(() -> rows(games) == 1);
		ListView list = (ListView) games.findViewById(R.id.ListViewId);
		assertEquals(gameId, ((GameInfo) list.getItemAtPosition(0)).gameId);
		// With its own game open, the create button becomes the cancel button; pressing it removes
		// the game and restores the label.
		assertEquals(games.getString(R.string.dialog_games_cancelgame), text(games, R.id.But1Id));

		click(games, R.id.But1Id);
		await(() -> rows(games) == 0);
		assertEquals(games.getString(R.string.dialog_games_creategame), text(games, R.id.But1Id));
		assertEquals(-1, state(amy.sessionId, gameId));
	}

	@Test
	public void privateGameGoesToTheNamedFriendOnly() {
		UserInfo amy = register("amy01", "pass01");
		UserInfo ben = register("ben01", "pass01");
		createGame(lobby(amy), create -> {
			click(create, R.id.radprivate);
			type(create, R.id.friends, "ben01");
		});
		// A raw list, which getGames fills with GameInfo entries.
		ArrayList list = new ArrayList();
		assertEquals(0, InternetClient.getGames(ben.sessionId, list));
		assertEquals(1, list.size());
		// The one game the named friend sees has visibility 1, set by the private option.
		assertEquals(1, ((GameInfo) list.get(0)).visibility);
	}

	@Test
	public void joinShowsProgressAndBothLobbiesHandTheGameToTheMenu() {
		GamesActivity own = lobby(register("ben01", "pass01"));
		int gameId = createGame(own, create -> { });
		UserInfo amy = register("amy01", "pass01");
		GamesActivity games = lobby(amy);
		int amyGame = createGame(games, create -> { });
		// The lobby lists both games, its own and the other player's.
		await(() -> rows(games) == 2);

		ListView list = (ListView) games.findViewById(R.id.ListViewId);
		// The list order is not fixed, so the row holding the other player's game is looked up.
		int row = ((GameInfo) list.getItemAtPosition(0)).gameId == gameId ? 0 : 1;
		list.performItemClick(null, row, 0);
		// The join shows a progress dialog at once, before either lobby finishes.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the creator's lobby sees the joiner and confirms the game itself
		await(() -> games.isFinishing() && own.isFinishing());
		Intent joined = shadowOf(games).getResultIntent(), created = shadowOf(own).getResultIntent();
		assertTrue(joined.getBooleanExtra("ready", false) && created.getBooleanExtra("ready", false));
		assertEquals(gameId, joined.getIntExtra("gameid", 0));
		// The creator gets player 0 and the joiner player 1, and each sees the other's name as
		// opponent.
		assertEquals(1, joined.getIntExtra("player", -1));
		assertEquals(0, created.getIntExtra("player", -1));
		assertEquals("ben01", joined.getStringExtra("nameopp"));
		assertEquals("amy01", created.getStringExtra("nameopp"));
		// The joiner gets the time limit 40 with the form left untouched, and both get the same
		// game data.
		assertEquals(40, joined.getIntExtra("timelimit", 0));
		assertEquals(created.getStringExtra("gamedata"), joined.getStringExtra("gamedata"));
		// the joiner's own open game is left
		await(() -> state(amy.sessionId, amyGame) == -1);
	}

	@Test
	public void aFailedRefreshKeepsTheList() {
		UserInfo ben = register("ben01", "pass01");
		assertEquals(0, InternetClient.createGame(ben.sessionId, new GameInfo(), "STATE"));
		UserInfo amy = register("amy01", "pass01");
		GamesActivity games = lobby(amy);
		await(() -> rows(games) == 1);
		// Ending the session makes the lobby's next refresh fail.
		assertEquals(0, InternetClient.logoutUser(amy.sessionId));   // the session ends on the server
		games.pollTime = 0;   // the half-minute refresh is due
		// The lobby sets pollTime again once the refresh has run; idling then delivers its outcome
		// to the list.
		await(() -> games.pollTime != 0);
		ShadowLooper.idleMainLooper();
		// The failed refresh leaves the one row in place instead of emptying the list.
		assertEquals(1, rows(games));
	}

	@Test
	public void cancelledJoinLeavesTheGameWithoutFreezingTheScreen() throws Exception {
		UserInfo amy = register("amy01", "pass01");
		UserInfo ben = register("ben01", "pass01");
		GameInfo options = new GameInfo();
		assertEquals(0, InternetClient.createGame(ben.sessionId, options, "STATE"));
		GamesActivity games = lobby(amy);
		await(() -> rows(games) == 1);

		((ListView) games.findViewById(R.id.ListViewId)).performItemClick(null, 0, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waiting for state 1 makes sure the join has reached the server before the server is
		// stopped.
		await(() -> state(ben.sessionId, options.gameId) == 1);
		// with the server away, a leave sent from the UI thread would hold it through all its retries
		server.stop();
		long start = System.currentTimeMillis();
		progress.cancel();
		ShadowLooper.idleMainLooper();
		// The cancel has to return within a second while the server is down.
		assertTrue(System.currentTimeMillis() - start < 1000);
		// a connect to the stopped port can take the port itself for a moment (a loopback self-connect)
		await(() -> {
			try {
				server.start(port);
				return true;
			} catch (java.io.IOException e) {
				return false;
			}
		});
		// Once the server is back, the game returns to state 0, so the cancelled join's leave got
		// through.
		await(() -> state(ben.sessionId, options.gameId) == 0);

		// the join's poll has stopped: the lobby's next load is not left queued behind it
		assertEquals(0, InternetClient.leaveGame(ben.sessionId, options.gameId));
		// The second button reloads the list; with the game left by its creator it comes back
		// empty.
		click(games, R.id.But2Id);
		await(() -> rows(games) == 0);
		assertFalse(games.isFinishing());
	}

	@Test
	public void playChatToggleIsSaved() {
		GamesActivity games = lobby(register("amy01", "pass01"));
		CheckBox chat = (CheckBox) games.findViewById(R.id.GamesPlayChatId);
		assertTrue(chat.isChecked());
		chat.performClick();
		// Unchecking the box saves false under games_playchat at once.
		assertFalse(gamesets().getBoolean("games_playchat", true));
	}
}
