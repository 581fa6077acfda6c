/*
 * Drives the menu screen for tests: launch starts MenuActivity from the package's launcher intent,
 * frame and drawsTextContaining read back the texts one draw of the menu view puts on a canvas,
 * and the two tap methods deliver a press at a point or at the centre of a button found by id.
 * Each step that can post work ends by idling the main looper, so callers see its effects at once.
 * Text capture reads Robolectric's ShadowCanvas history, which the calling tests get by running in
 * legacy graphics mode.
 */
package com.dorreza.brisca;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the menu as the launcher starts it, one frame of it, a finger on it. */
final class MenuScreen {

	static ActivityController<MenuActivity> launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup runs create, start, postCreate, resume and visible in that order, and idling
		// afterwards runs whatever the activity posted while starting.
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, launch).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** The texts of one frame, as the render loop draws it. */
	static List<String> frame(MenuActivity menu) {
		// The bitmap takes the controller's size, so a width or height of 0 makes createBitmap
		// throw; callers check the width first.
		Canvas canvas = new Canvas(Bitmap.createBitmap(menu.controller.getWidth(), menu.controller.getHeight(), Bitmap.Config.ARGB_8888));
		menu.controller.game.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		List<String> texts = new ArrayList<String>();
		// Each drawText call is one history entry in draw order, so a label drawn twice appears
		// twice.
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			texts.add(drawn.getDrawnTextEvent(i).text);
		return texts;
	}

	static boolean drawsTextContaining(MenuActivity menu, String part) {
		for (String text : frame(menu))
			if (text.contains(part))
				return true;
		return false;
	}

	static RectF bounds(MenuButton[] items, int id) {
		for (MenuButton item : items)
			if (item.id == id)
				return item.bounds;
		// Failing here names the missing id instead of letting a null bounds fail later.
		throw new AssertionError("no item " + id);
	}

	static void tap(MenuActivity menu, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up share the down time and the point, with the up 50 ms later, so the view sees
		// one short press and not a drag.
		menu.controller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.controller.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Taps the button of this id on the page shown. */
	static void tap(MenuActivity menu, int id) {
		// Only the buttons of the page shown are searched, so an id from another page fails in
		// bounds.
		RectF r = bounds(menu.controller.game.getButtons(), id);
		tap(menu, r.centerX(), r.centerY());
	}
}
