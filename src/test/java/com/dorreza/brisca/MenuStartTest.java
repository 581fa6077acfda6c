/*
 * Starts the app as the launcher would and checks the top menu: its mode, its running render loop,
 * the five button labels and the link texts in one drawn frame. It then taps a button to change
 * page, pauses and resumes the activity to see the loop stop, and presses back twice, first to
 * return to the top page and then to end the app once the clock has moved on.
 */
package com.dorreza.brisca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.caldebex.brisca.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Issue 2: the app starts at its main menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MenuStartTest {

	@Test
	public void launcherShowsFiveRoundButtonsAndATapOpensItsPage() {
		ActivityController<MenuActivity> started = MenuScreen.launch();
		MenuActivity menu = started.get();
		MenuView view = menu.controller.game;
		// Mode 1 is the top page; the same value is checked again after the first back press.
		assertEquals(1, view.mode);
		assertTrue(menu.controller.running);
		assertTrue(menu.controller.getWidth() > 0);
		List<String> texts = MenuScreen.frame(menu);
		for (int id = 1; id <= 5; id++)
			assertTrue(view.layout.getLabel(id), texts.contains(view.layout.getLabel(id)));
		assertEquals(5, view.getButtons().length);
		// The options hint and, unpaid, the remove-ads link over their touch areas
		assertTrue(texts.contains(menu.getString(R.string.menu_subtitle)));
		assertTrue(texts.contains(menu.getString(R.string.menu_info)));
		assertTrue(texts.contains("[ " + menu.getString(R.string.menu_premium) + " ]"));

		// Two players
		MenuScreen.tap(menu, 2);
		// The tap on button 2 switches the view to mode 4, whose frame draws the join text.
		assertEquals(4, view.mode);
		assertTrue(MenuScreen.frame(menu).contains(menu.getString(R.string.menu_join)));

		// The render loop stops while the menu is not in front
		started.pause();
		assertFalse(menu.controller.running);
		started.resume();

		// The back key leads to the top menu, and there it ends the app
		menu.onBackPressed();
		assertEquals(1, view.mode);
		menu.onBackPressed();
		// idleFor runs only tasks due within 1100 ms, so isFinishing turning true shows the exit
		// was posted to run within that time.
		shadowOf(menu.getMainLooper()).idleFor(Duration.ofMillis(1100)); // after the exit ad
		assertTrue(menu.isFinishing());
	}
}
