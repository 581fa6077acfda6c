/*
 * Checks the screens reached from the options menu and from the menu pages: help and about with
 * their changelog dialogs, share and privacy, a game's options, the rate reminder and the stats
 * page's sign-in. dialogTitle and click read and press the most recent AlertDialog, and playGame
 * runs a game from the menu to its end by handing the menu a cancelled result, so each test
 * follows a chain of dialogs or recorded intents. Robolectric does not start the next activity
 * itself, so the tests build each one from the intent the previous screen recorded.
 */
package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.caldebex.brisca.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: the options menus, help, about, changelog, privacy, share, rate reminder, achievements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MenusTest {

	private static String dialogTitle() {
		// Throws a NullPointerException when no AlertDialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling lets a dialog that the button opens become the latest one before the next
		// dialogTitle call.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void helpAndAboutShowTheirTextsAndChangelogs() {
		MenuActivity menu = MenuScreen.launch().get();
		RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		assertEquals(4, options.size());

		shadowOf(menu).clickMenuItem(R.id.mainmenu_help);
		// The help screen is built from the menu's recorded start, so it gets whatever extras the
		// menu sent.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) help.findViewById(R.id.texto)).getText().toString().contains("120 points in the deck"));
		help.findViewById(R.id.But1Id).performClick();
		assertTrue(help.isFinishing());

		shadowOf(menu).clickMenuItem(R.id.mainmenu_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.texto)).getText().toString().contains("Brisca, the Spanish card game."));
		// The newest changes, and from there all of them
		about.findViewById(R.id.But2Id).performClick();
		assertEquals(menu.getString(R.string.changelog_title), dialogTitle());
		String latest = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The first changelog dialog holds only the newest entry; its negative button replaces it
		// with the full list, checked through an older entry.
		assertTrue(latest.contains("1.32") && !latest.contains("1.31"));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(menu.getString(R.string.changelog_full_title), dialogTitle());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.30"));
		about.findViewById(R.id.But1Id).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void shareAndPrivacyPolicyFromTheMenu() {
		MenuActivity menu = MenuScreen.launch().get();
		shadowOf(menu).clickMenuItem(R.id.mainmenu_share);
		// The share item starts a chooser whose EXTRA_INTENT carries the send intent with subject
		// and text; the text has to hold the store link built from the package name.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(menu.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(menu.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + menu.getPackageName()));

		// The privacy policy, and from it the full changelog
		shadowOf(menu).clickMenuItem(R.id.mainmenu_privacy);
		assertEquals(menu.getString(R.string.privacy_title), dialogTitle());
		// The privacy dialog's negative button opens the full changelog, the same dialog the about
		// screen reaches.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(menu.getString(R.string.changelog_full_title), dialogTitle());
	}

	@Test
	public void gameOptionsMenuOfAGameStartedFromTheMenu() {
		MenuActivity menu = MenuScreen.launch().get();
		MenuScreen.tap(menu, 1);
		// Button 1 and then button 57 start a GameActivity for a result; its recorded intent is
		// used here to build the game screen.
		MenuScreen.tap(menu, 57);
		ActivityController<GameActivity> started = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent).setup();
		GameActivity game = started.get();
		RoboMenu options = new RoboMenu(game);
		game.onCreateOptionsMenu(options);
		// Both calls run in the framework's order before visibility is read; for a game started
		// from the menu the add-friend item is hidden.
		game.onPrepareOptionsMenu(options);
		assertFalse(options.findItem(R.id.game_addfriend).isVisible());

		shadowOf(game).clickMenuItem(R.id.game_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		shadowOf(game).clickMenuItem(R.id.game_info);
		String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Each info line is a label, a colon and a space, then the value the game's state gives
		// for the level or for the round limit.
		assertTrue(info, info.contains(game.getString(R.string.menu_level) + ": " + game.board.state.getLevelName(game)));
		assertTrue(info, info.contains(game.getString(R.string.menu_rounds) + ": " + game.board.state.getWinLimitText(game)));
		shadowOf(game).clickMenuItem(R.id.game_exit);
		assertTrue(game.isFinishing());
		started.pause();
	}

	/** A game started from the menu ends; returns the dialog shown after it, or null. */
	private static AlertDialog playGame(MenuActivity menu) {
		MenuScreen.tap(menu, 1);
		MenuScreen.tap(menu, 57);
		Intent game = shadowOf(menu).getNextStartedActivityForResult().intent;
		// The dialog held before the result is kept so that an older dialog still counted as
		// latest is not taken for a new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A cancelled result with no data is enough to make the menu run its end-of-game checks.
		shadowOf(menu).receiveResult(game, Activity.RESULT_CANCELED, null);
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		return after != before ? after : null;
	}

	/** A new run of the menu, with this many won rounds counted before its next game ends. */
	private static MenuActivity runWithWins(int wins) {
		MenuActivity menu = MenuScreen.launch().get();
		for (int i = 0; i < wins; i++)
			((AppGlobal) menu.getApplicationContext()).resultCounter.recordGood();
		return menu;
	}

	@Test
	public void rateReminderAfterFiveWinsRemembersTheAnswer() {
		MenuActivity menu = runWithWins(4);
		// Trace: four wins before the game ends give no dialog; one more win makes five, and the
		// next game end shows the rate dialog.
		assertNull(playGame(menu));
		((AppGlobal) menu.getApplicationContext()).resultCounter.recordGood();
		assertEquals(menu.getString(R.string.rate_title), shadowOf(playGame(menu)).getTitle());
		// Later: not again in this run, nor in the next ones within five days
		click(DialogInterface.BUTTON_NEUTRAL);
		assertNull(playGame(menu));
		assertNull(playGame(runWithWins(5)));

		// Six days on it comes back; rated, it never does again
		SharedPreferences answer = menu.getSharedPreferences("gameofferrate", 0);
		// last_hours is moved 6 * 24 = 144 hours back, putting the last answer six days ago, past
		// the five-day wait, without touching the clock.
		answer.edit().putInt("last_hours", answer.getInt("last_hours", 0) - 6 * 24).commit();
		menu = runWithWins(5);
		assertTrue(playGame(menu) != null);
		click(DialogInterface.BUTTON_POSITIVE);
		// The positive answer opens the market URI for this package; after it, even a further
		// six-day shift brings no dialog.
		assertEquals("market://details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
		answer.edit().putInt("last_hours", answer.getInt("last_hours", 0) - 6 * 24).commit();
		assertNull(playGame(runWithWins(5)));
	}

	private static HighScore win() {
		// A record with kind 1, result 1 and 70 points; the tests store it repeatedly to reach the
		// win counts the achievements need.
		HighScore record = new HighScore();
		record.kind = 1;
		record.name = "Lola";
		record.score = 70;
		record.result = 1;
		return record;
	}

	/** Taps the stats page's left (achievements) or right (leaderboard) image area; returns what it opened. */
	private static Intent area(MenuActivity menu, float xShare) {
		MenuLayout layout = menu.controller.game.layout;
		// The point lies half an info-rect height above the top of infoRect, and xShare 0.25 picks
		// the left quarter and 0.75 the right, so with a width of 480 the taps land at x 120 and x
		// 360.
		MenuScreen.tap(menu, layout.width * xShare, layout.infoRect.top - layout.infoRect.height() / 2);
		// Null when the tap started no activity.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void signInUnlocksTheAchievementsTheRecordedWinsReached() {
		for (int i = 0; i < 49; i++)
			new GameStats().recordResult(RuntimeEnvironment.getApplication(), win());
		ActivityController<MenuActivity> started = MenuScreen.launch();
		MenuActivity menu = started.get();
		// Button 4 opens the stats page whose image areas area() taps.
		MenuScreen.tap(menu, 4);
		List<String> unlocked = Arrays.asList(area(menu, 0.25f).getStringArrayExtra("achievements"));
		assertTrue(unlocked.contains(menu.getString(R.string.achievement_win_10_games)));
		assertFalse(unlocked.contains(menu.getString(R.string.achievement_win_50_games)));

		// The 50th win, then the next sign-in
		new GameStats().recordResult(menu, win());
		// Cycling the activity through pause, stop, start and resume repeats the sign-in, which
		// now sees the fiftieth win.
		started.pause().stop().start().resume();
		unlocked = Arrays.asList(area(menu, 0.25f).getStringArrayExtra("achievements"));
		assertTrue(unlocked.contains(menu.getString(R.string.achievement_win_50_games)));
		assertFalse(unlocked.contains(menu.getString(R.string.achievement_win_200_games)));
		Intent leaderboard = area(menu, 0.75f);
		assertEquals(menu.getString(R.string.leaderboard_points), leaderboard.getStringExtra("leaderboard"));
		// The leaderboard intent carries the points board's name and the submitted score, expected
		// to be 150 after the fifty stored wins.
		assertEquals(150L, leaderboard.getLongExtra("score", 0));

		// Without the Play Games app, a message instead
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(area(menu, 0.25f));
		assertEquals(menu.getString(R.string.games_unavailable), ShadowToast.getTextOfLatestToast());
	}
}
