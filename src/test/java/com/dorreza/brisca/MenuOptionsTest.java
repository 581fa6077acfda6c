/*
 * Robolectric tests of the menu's option pages, the Settings screen, the local player editor and
 * the local stats page. Each test launches MenuActivity through MenuScreen, taps rows by id,
 * answers the dialogs that open, and then checks three things: what was stored in the "gamesets"
 * preferences, what the menu draws, and what the started activities receive. Intents started for a
 * result are taken from the shadow activity. They are then either opened as real activities or
 * answered with receiveResult.
 */
package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.caldebex.brisca.R;
import com.dorreza.brisca.JDPInApp.JDPInAppBuyActivity;
import com.dorreza.brisca.Online.AvatarsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 4: game options, Settings screen, local player and local stats, from the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MenuOptionsTest {

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Taps a choice row and picks one item of its dialog; returns the item checked when it opened. */
	private static int choose(MenuActivity menu, int id, int item) {
		// The dialog is read right after the tap, so it is the list this row opened.
		MenuScreen.tap(menu, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The checked position is read before the click changes it, so the return shows how the
		// stored value was loaded.
		int checked = dialog.getListView().getCheckedItemPosition();
		shadowOf(dialog).clickOnItem(item);
		return checked;
	}

	@Test
	public void pageThreeChoicesAreSavedShownAndPlayed() {
		// "7" matches no item of the rounds list, so the dialog opens with the first item checked.
		prefs("gamesets").edit().putString("totalrounds", "7").commit();
		MenuActivity menu = MenuScreen.launch().get();
		MenuScreen.tap(menu, 1);
		// Row 1 opens the options page, which is mode 3.
		assertEquals(3, menu.controller.game.mode);

		// A stored value with no code preselects the first item; item 2 is 3 rounds, 300 points
		assertEquals(0, choose(menu, 53, 2));
		assertEquals(0, choose(menu, 54, 2));
		// Row 50 opens with item 1 checked because of the stored default, and the test picks item
		// 3.
		assertEquals(1, choose(menu, 50, 3));
		MenuScreen.tap(menu, 56);
		// The device box cycles its level: 4 -> 1
		MenuScreen.tap(menu, 52);
		SharedPreferences sets = prefs("gamesets");
		assertEquals("3", sets.getString("totalrounds", ""));
		assertEquals("300", sets.getString("totalpoints", ""));
		assertEquals("1", sets.getString("ialevel", ""));
		assertTrue(sets.getBoolean("win1312", false));
		assertTrue(MenuScreen.drawsTextContaining(menu, menu.getString(R.string.menu_rounds) + " : 3"));
		assertTrue(MenuScreen.drawsTextContaining(menu, menu.getString(R.string.menu_level1)));

		// New game: the game takes the options
		MenuScreen.tap(menu, 57);
		// The new game starts for a result with the row's id, 57, as its request code.
		IntentForResult game = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(57, game.requestCode);
		// create() alone is enough, because the settings are loaded from the intent and
		// preferences while the activity is created.
		GameView board = Robolectric.buildActivity(GameActivity.class, game.intent).create().get().board;
		assertEquals(3, board.settings.totalRounds);
		assertEquals(300, board.settings.totalPoints);
		assertEquals(1, board.settings.aiLevel);
		assertTrue(board.settings.win1312);
	}

	@Test
	public void settingsScreenChangesAreSeenByTheMenu() {
		ActivityController<MenuActivity> started = MenuScreen.launch();
		MenuActivity menu = started.get();
		// Row 5 starts SettingsActivity for a result with request code 5.
		MenuScreen.tap(menu, 5);
		IntentForResult options = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(5, options.requestCode);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, options.intent).setup().get();
		// Every key the menu and game read must have a preference on the Settings screen.
		for (String key : new String[] { "name", "avatar", "ialevel", "deck", "reverse", "speed", "shadows", "solidback", "showavatars",
				"theme", "showpoints", "remaining", "sounds", "change72", "win1312", "totalrounds", "totalpoints", "barmode" })
			assertNotNull(key, settings.findPreference(key));
		((ListPreference) settings.findPreference("ialevel")).setValue("4");
		((ListPreference) settings.findPreference("theme")).setValue("3");

		// The avatar, rate, privacy-policy and buy entries act
		click(settings, "avatar");
		assertEquals(AvatarsActivity.class.getName(), shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
		click(settings, "button_rate_app");
		assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
		click(settings, "button_privacy");
		assertEquals(menu.getString(R.string.privacy_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(settings, "button_buy");
		assertEquals(JDPInAppBuyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Answering with RESULT_CANCELED and no data shows that the menu does not use the result.
		// It reloads the settings when it resumes, so the new level and theme still take effect.
		shadowOf(menu).receiveResult(options.intent, Activity.RESULT_CANCELED, null);
		started.pause().resume();
		assertEquals(4, menu.controller.game.settings.aiLevel);
		assertEquals(3, menu.controller.game.images.theme);
	}

	private static void click(SettingsActivity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		// The root adapter lists the screen's preferences in order, and the loop stops at the
		// first one whose key matches.
		ListAdapter items = screen.getRootAdapter();
		int position = 0;
		while (!key.equals(((Preference) items.getItem(position)).getKey()))
			position++;
		// Clicks at that position as the list would, then idles the looper so any dialog or
		// started activity is ready to inspect.
		screen.onItemClick(null, null, position, 0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void playerBoxEditsNameAndAvatar() {
		MenuActivity menu = MenuScreen.launch().get();
		MenuScreen.tap(menu, 1);
		MenuScreen.tap(menu, 51);
		IntentForResult edit = shadowOf(menu).getNextStartedActivityForResult();
		// The editor receives the current name, "Jugador" when none has been stored.
		assertEquals("Jugador", edit.intent.getStringExtra("name"));
		UserEditActivity user = Robolectric.buildActivity(UserEditActivity.class, edit.intent).setup().get();
		EditText name = (EditText) user.findViewById(R.id.username);

		// Too short: refused with its message
		name.setText("A");
		// The OK button with a one-letter name keeps the editor open and sets the error on the
		// field.
		user.findViewById(R.id.But1Id).performClick();
		assertFalse(user.isFinishing());
		assertEquals(user.getString(R.string.dialog_pl_err_chkusername), name.getError().toString());

		name.setText("Lola");
		user.findViewById(R.id.ButAvatarId).performClick();
		IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(AvatarsActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Returns avatar "B04" as AvatarsActivity would, before OK finishes the editor.
		shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("avatar", "B04"));
		user.findViewById(R.id.But1Id).performClick();
		assertTrue(user.isFinishing());
		// Passes the editor's own result to the menu, which saves the name and avatar and redraws
		// the player box.
		shadowOf(menu).receiveResult(edit.intent, shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
		assertEquals("Lola", prefs("gamesets").getString("name", ""));
		assertEquals("B04", prefs("gamesets").getString("avatar", ""));
		assertTrue(MenuScreen.frame(menu).contains("Lola"));

		// Cancel keeps them
		MenuScreen.tap(menu, 51);
		edit = shadowOf(menu).getNextStartedActivityForResult();
		user = Robolectric.buildActivity(UserEditActivity.class, edit.intent).setup().get();
		((EditText) user.findViewById(R.id.username)).setText("Pepe");
		// The cancel button's result must leave the stored name unchanged.
		user.findViewById(R.id.But2Id).performClick();
		shadowOf(menu).receiveResult(edit.intent, shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
		assertEquals("Lola", prefs("gamesets").getString("name", ""));
	}

	@Test
	public void statsPageShowsTheRecordedMatches() {
		MenuActivity menu = MenuScreen.launch().get();
		// Row 4 opens the stats page, mode 5. With no game recorded, every percentage is drawn as
		// "(0%)".
		MenuScreen.tap(menu, 4);
		assertEquals(5, menu.controller.game.mode);
		// No game played: every share is 0
		for (String text : MenuScreen.frame(menu))
			if (text.endsWith("%)"))
				assertEquals("(0%)", text);

		// A match won, as a game records it
		HighScore record = new HighScore();
		record.kind = 2;
		record.name = "Lola";
		record.score = 87;
		record.result = 1;
		// Records the result the same way a finished game does, then the page is left and reopened
		// so it redraws from storage.
		new GameStats().recordResult(menu, record);
		menu.onBackPressed();
		MenuScreen.tap(menu, 4);
		java.util.List<String> texts = MenuScreen.frame(menu);
		assertTrue(texts.contains("Lola"));
		assertTrue(texts.contains("87"));
		assertTrue(texts.contains("(100%)"));
		// total points: a win of kind 2 is worth 4
		assertTrue(texts.contains("4"));

		// The two image areas: achievements (left) and the leaderboard (right)
		MenuLayout layout = menu.controller.game.layout;
		// y is half a box height above the top of infoRect, where the two image areas sit. Taps at
		// a quarter and at three quarters of the width hit the left and right areas.
		float y = layout.infoRect.top - layout.infoRect.height() / 2;
		MenuScreen.tap(menu, layout.width * 0.25f, y);
		IntentForResult shown = shadowOf(menu).getNextStartedActivityForResult();
		// Each area starts the games service's view intent for a result, achievements on the left
		// and the leaderboard on the right.
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
		MenuScreen.tap(menu, layout.width * 0.75f, y);
		shown = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", shown.intent.getAction());
	}
}
