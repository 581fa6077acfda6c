package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.caldebex.brisca.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 2: the app starts at its main menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MenuStartTest {

	@Test
	public void launcherShowsFiveRoundButtonsAndATapOpensItsPage() {
		ActivityController<MenuActivity> started = MenuScreen.launch();
		MenuActivity menu = started.get();
		MenuView view = menu.controller.game;
		assertEquals(1, view.mode);
		assertTrue(menu.controller.running);
		assertTrue(menu.controller.getWidth() > 0);
		List<String> texts = MenuScreen.frame(menu);
		for (int id = 1; id <= 5; id++)
			assertTrue(view.layout.getLabel(id), texts.contains(view.layout.getLabel(id)));
		assertEquals(5, view.getButtons().length);

		// Two players
		MenuScreen.tap(menu, 2);
		assertEquals(4, view.mode);
		assertTrue(MenuScreen.frame(menu).contains(menu.getString(com.caldebex.brisca.R.string.menu_join)));

		// The options menu (opened from the subtitle area): Help
		RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		assertEquals(2, options.size());
		shadowOf(menu).clickMenuItem(R.id.mainmenu_help);
		Intent help = shadowOf(menu).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		helpScreen.findViewById(R.id.But2Id).performClick();
		AlertDialog changes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.changelog_full_title), shadowOf(changes).getTitle());
		assertTrue(shadowOf(changes).getMessage().toString().contains("1.30"));

		// The render loop stops while the menu is not in front
		started.pause();
		assertFalse(menu.controller.running);
		started.resume();

		// The back key leads to the top menu, and there it ends the app
		menu.onBackPressed();
		assertEquals(1, view.mode);
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}
}
