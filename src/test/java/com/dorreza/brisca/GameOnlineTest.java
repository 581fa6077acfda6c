/*
 * Plays an online match with two accounts registered through InternetClient: Ana on the app's game
 * screen and Bob through a raw GameConnection that the test drives. startMatch registers both,
 * creates and joins the game, opens Ana's GameActivity with the server's game record, connects
 * Bob, and plays Ana's first card when she leads. The test then sends Bob's moves with report and
 * reads Ana's with fetchValue, drawing frames between polls so the game's own network work runs.
 * In the GameState, index 0 is the opponent and index 1 is Ana. Fields hold the two users, Bob's
 * connection and Ana's activity, and the @After method shuts both down.
 */
package com.dorreza.brisca;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.dorreza.brisca.GameScreen.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;

import com.DraviZo.GameConnection;
import com.caldebex.brisca.R;
import com.DraviZo.Crypto;
import com.DraviZo.StatsQuery;
import com.DraviZo.OnlineStats;
import com.DraviZo.StatsEntry;
import com.DraviZo.GameInfo;
import com.DraviZo.InternetClient;

import com.dorreza.brisca.Online.BlocksActivity;
import com.dorreza.brisca.Online.OnlineServerTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** An online match on the stand-in server; the test plays the opponent through the protocol. */
@RunWith(RobolectricTestRunner.class)
public class GameOnlineTest extends OnlineServerTestBase {
	/**
	 * Created fresh for each test, and assigned by startMatch.
	 */
	Context ctx = RuntimeEnvironment.getApplication();
	InternetClient.UserInfo ana, bob;
	GameConnection opponent;
	GameActivity a;

	@Before
	public void fastGame() {
		ctx.getSharedPreferences("gamesets", 0).edit().putString("speed", "60").commit();
	}

	@After
	public void stopMatch() {
		// Ends Bob's polling and stops Ana's board, since either may still be running when a test
		// fails early.
		if (opponent != null)
			opponent.destroy();
		if (a != null)
			a.board.onPause();
	}

	/**
	 * Shortcut that always draws on Ana's board.
	 */
	void frames(Callable<Boolean> until) throws Exception {
		GameScreen.frames(a.board, until);
	}

	/** Ana plays her first card; it reaches the opponent. */
	void playFirstCard() throws Exception {
		tap(a, card(a, 0));
		// Cards travel as a 1-based hand slot, so the first card is sent as "1" under either
		// message type.
		assertEquals("1", received("CARDTC", "CARD"));
	}

	/** What the opponent receives of a type (a card goes as CARD or CARDTC). */
	String received(String... types) throws Exception {
		// A one-element array, so the lambda can store the value it fetched.
		String[] got = new String[1];
		frames(() -> {
			// Each frame fetches the listed types in order and keeps the first value found. Later
			// types are not fetched once one has arrived.
			for (String type : types)
				if (got[0] == null)
					got[0] = opponent.fetchValue(type);
			return got[0] != null;
		});
		return got[0];
	}

	static InternetClient.UserInfo register(String name) {
		InternetClient.UserInfo user = new InternetClient.UserInfo();
		// Registration returns 0 on success and fills the session fields of user. The name doubles
		// as the mail prefix, and the other arguments are passed as they stand.
		assertEquals(0, InternetClient.register(name, Crypto.encodePassword("pw"), name + "@mail", "ES", "", "BRISCA", 132, user));
		return user;
	}

	void startMatch() throws Exception {
		// A fresh dealt record with 40-second turns.
		startMatch(GameState.createInitialState(true, true, false, null), 40);
	}

	/** Ana creates a game with chat, Bob joins it, the menu starts Ana's game screen, and she leads if it is her turn. */
	void startMatch(String data, int seconds) throws Exception {
		ana = register("ana");
		bob = register("bob");
		GameInfo options = new GameInfo();
		options.useChat = true;
		options.timeLimit = seconds;
		// Ana creates the game with the given record, Bob joins, then Ana joins her own game, so
		// that getGameState returns her view of a full table.
		assertEquals(0, InternetClient.createGame(ana.sessionId, options, data));
		assertEquals(0, InternetClient.joinGame(bob.sessionId, options.gameId));
		assertEquals(0, InternetClient.joinGame(ana.sessionId, options.gameId));
		com.DraviZo.GameState g = new com.DraviZo.GameState();
		assertEquals(0, InternetClient.getGameState(ana.sessionId, options.gameId, g));
		// As MenuView fills the user info from the games list's result
		ana.myGameId = g.gameId;
		ana.clientVersion = g.clientVersion;
		ana.player = g.player;
		ana.nameOpp = g.nameOpp;
		ana.avatarOpp = g.avatarOpp;
		ana.timeLimit = g.timeLimit;
		ana.useChat = g.useChat;
		// The "twoplayers" and "online" extras switch the screen to a networked game, and
		// "savedgame" carries the record held by the server.
		a = Robolectric.buildActivity(GameActivity.class, new Intent(ctx, GameActivity.class).putExtra("twoplayers", true)
				.putExtra("online", true).putExtra("userinfo", ana).putExtra("savedgame", g.gameData)).setup().get();
		opponent = new GameConnection();
		opponent.reset();
		// Bob's connection uses the same game id and client version as Ana's. The first message he
		// gets must be her name.
		opponent.connectOnline(bob.sessionId, g.gameId, g.clientVersion);
		assertEquals("ana", received("NAME"));
		// Waits for the deal. If Ana leads, she plays at once, so every test starts with Bob to
		// act or with the trick under way.
		frames(() -> a.board.state.inProgress && a.board.slots[3].faceUp);
		if (a.board.state.turn == 2)
			playFirstCard();
	}

	@Test
	public void match_movesBothWaysAndChat() throws Exception {
		startMatch();
		GameState s = a.board.state;
		// The card in Bob's slot 3, which his "3" message plays.
		Card card = s.tableCards[0][2];
		opponent.report("CARDTC", "3");
		frames(() -> s.selectedSlots[0] == 3);
		// If Ana led in startMatch, her card is already on the table. Otherwise she answers once
		// the turn comes back to her (turn 2).
		if (s.selectedSlots[1] == 0) {
			frames(() -> s.turn == 2);
			playFirstCard();
		}
		// The trick is over once Bob's card has reached either pile.
		frames(() -> s.tricks[0].contains(card) || s.tricks[1].contains(card));

		// Chat: the panel opens, a line goes out escaped, one comes in.
		tap(a, a.board.layout.premiumLabel);
		tap(a, a.board.layout.premiumSendButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Holds the separators and other special characters, so the message only survives if the
		// app escapes the text before sending it.
		String line = "hola|CARD|1~;/? ñ";
		((EditText) shadowOf(dialog).getView()).setText(line);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Bob receives the escaped form, and Crypto.decode must restore the typed text exactly.
		assertEquals(line, Crypto.decode(received("CHAT")));
		opponent.report("CHAT", Crypto.escape("bien~jugado"));
		// An incoming line is shown with the sender's name, a colon and a newline, at the top of
		// the chat text.
		frames(() -> a.board.chatView.getText().toString().startsWith("bob: bien~jugado\n"));

		// The opponent added as a friend from the game's menu.
		shadowOf(a).clickMenuItem(R.id.game_addfriend);
		// The menu action runs off the main thread, so frames are drawn until its confirmation
		// toast appears.
		frames(() -> ctx.getString(R.string.game_addfriend_ok).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rematch_thenTheOpponentLeaves() throws Exception {
		startMatch();
		GameState s = a.board.state;
		frames(() -> s.turn == 1);
		opponent.report("VICTORY", "*");   // the opponent claims 1-3-12
		frames(() -> s.stage == 6);
		// The claim gives Bob's side (index 0) all 120 points.
		assertEquals(120, s.getPoints(0));

		// Ana asks first: a new game on the server, its id goes to the opponent, who asks too.
		tap(a, a.board.layout.statusRect);
		// The REMATCH value is the new game's id, which must be higher than the finished game's.
		int newGame = Integer.parseInt(received("REMATCH"));
		assertTrue(newGame > ana.myGameId);
		opponent.report("REMATCH", "*");
		// Once both have asked, the screen switches to the new id and deals again on the same
		// GameState object. The finished round's 120 stays in scores and the round points start at
		// 0.
		frames(() -> a.board.userInfo.myGameId == newGame && a.board.state.inProgress);
		assertSame(s, a.board.state);
		assertEquals(120, s.scores[0]);
		assertEquals(0, s.getPoints(0) + s.getPoints(1));

		// The opponent leaves the new game: the round ends in Ana's favour.
		assertEquals(0, InternetClient.leaveGame(bob.sessionId, newGame));
		// If Ana is to lead, she plays so that the round moves on and the departure is noticed.
		if (s.turn == 2)
			tap(a, card(a, 0));
		frames(() -> s.stage == 6);
		// A departed opponent ends the round with all 120 points to Ana (index 1), and the
		// opponent's name gets the disconnected suffix.
		assertEquals(120, s.getPoints(1));
		assertTrue(a.board.leftName.endsWith(ctx.getString(R.string.disconnected)));
	}

	/** Yes to a question, and yes to the one it leads to. */
	static void yesTwice() {
		for (int i = 0; i < 2; i++) {
			// Idling the main looper after each click lets the second question's dialog be created
			// before the next loop reads the latest dialog.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void blockThenReport_fromTheChatPanel() throws Exception {
		startMatch();
		tap(a, a.board.layout.premiumLabel);
		tap(a, a.board.layout.premiumBlockButton);
		yesTwice();
		tap(a, a.board.layout.premiumReportButton);
		yesTwice();
		// Their tasks run one after the other, so once the report is in, so is the block.
		await(() -> server.reports("bob") == 1);
		// The report line is shown at the top with the block line below it.
		assertTrue(a.board.chatView.getText().toString().startsWith(" [ " + ctx.getString(R.string.game_user_chatreported)
				+ " ]\n [ " + ctx.getString(R.string.game_user_blockeduser) + " ]"));
		// A fresh blocks list for Ana must show Bob as its single row.
		BlocksActivity blocks = Robolectric.buildActivity(BlocksActivity.class, new Intent().putExtra("UserInfo", ana)).setup().get();
		await(() -> rows(blocks) == 1);
		assertEquals("bob", rowTitle(blocks, 0));
	}

	@Test
	public void lastTrick_turnTimerAndAbsentOpponent_thenScoresRecorded() throws Exception {
		// Ana leads her last card, a 3; the opponent holds an As of another suit; 12 s turns.
		startMatch(GameMatchTest.saved("1:6", "2:1;;;", "3:3;;;", "", false, false), 12);
		GameState s = a.board.state;
		opponent.pause();   // the opponent's link stops polling (as GameView.stopNetwork does)
		// With Bob not polling, Ana's screen shows its no-opponent toast. By then at least 10 s of
		// his 12 s turn have passed.
		frames(() -> ctx.getString(R.string.game_user_nop).equals(ShadowToast.getTextOfLatestToast()));
		// 10 s of the opponent's 12 s gone: its timer, on the top bar, is past the warning mark (70 %).
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		a.board.drawFrame(canvas);
		// The first arc drawn is the turn timer, placed 2 pixels below the top bar. Its sweep must
		// be past 70% of a full turn, that is over 252 degrees.
		ShadowCanvas.ArcPaintHistoryEvent timer = shadowOf(canvas).getDrawnArc(0);
		assertEquals(a.board.layout.topArea.top + 2, timer.oval.top, 0);
		assertTrue(timer.sweepAngle > 0.7f * 360);

		opponent.resume();   // and polls again
		// Bob's As arrives after he resumes, closing the last trick.
		opponent.report("CARDTC", "1");
		frames(() -> s.stage == 6);
		assertEquals(21, s.getPoints(1));
		// The server counts Ana's points and win in her row of public games this year (the rankings, s01).
		OnlineStats ranking = new OnlineStats();
		StatsQuery year = new StatsQuery();
		// what 20 and mode 1 ask for the player's own rows, and date is the current year.
		year.what = 20;   // the player's own rows: public, private
		year.mode = 1;
		year.date = LocalDate.now().getYear();
		// Polls until the server has recorded the match, then checks that Ana's row holds her 21
		// points and one win.
		frames(() -> InternetClient.getStats(ana.sessionId, year, ranking) == 0 && ((StatsEntry) ranking.entries.get(0)).played > 0);
		StatsEntry row = (StatsEntry) ranking.entries.get(0);
		assertEquals(21, row.points);
		assertEquals(1, row.won);
	}
}
