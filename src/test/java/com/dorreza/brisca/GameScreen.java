/*
 * Shared helpers for GameActivity tests: start the screen as the menu does, draw frames until a
 * state condition holds, tap a rectangle, and locate a card in this device's hand. frames takes
 * the place of the render loop, so every test that waits for game progress goes through it. tap
 * and card work in the board's layout coordinates.
 */
package com.dorreza.brisca;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Test helper: the game screen as the menu starts it, its frames drawn as the render loop does, a finger on it. */
final class GameScreen {

	static GameActivity start(Intent extras) {
		// setClass points the caller's intent, and its extras, at GameActivity within the test
		// application.
		return Robolectric.buildActivity(GameActivity.class,
				extras.setClass(RuntimeEnvironment.getApplication(), GameActivity.class)).setup().get();
	}

	/** Draws frames (the render loop's work) until the condition holds. */
	static void frames(GameView board, Callable<Boolean> until) throws Exception {
		// A 320x470 bitmap canvas is enough to run the drawing code, and no pixels are checked
		// here.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		// Fails after 20 seconds of wall-clock time, so a condition that never holds stops the
		// test rather than hanging it.
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before each frame, so a condition that already holds returns
		// without drawing.
		while (!until.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			board.drawFrame(canvas);
			// Runs main-thread work posted by the frame or by network replies, then sleeps 5 ms to
			// let background threads advance.
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
	}

	static void tap(GameActivity a, RectF r) {
		// A down then an up at the rectangle's centre, both at time 0, registers as a single tap
		// on the game surface.
		a.surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		a.surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
	}

	/** Card i (0 to 2) of this device's hand, at the bottom. */
	static RectF card(GameActivity a, int i) {
		BoardLayout l = a.board.layout;
		// Top-left from the layout's bottom-row card positions, extended by one card's width and
		// height.
		return new RectF(l.bottomCardPositions[i].x, l.bottomCardPositions[i].y,
				l.bottomCardPositions[i].x + l.cardWidth, l.bottomCardPositions[i].y + l.cardHeight);
	}
}
