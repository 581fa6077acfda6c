/*
 * Rectangle geometry helper that edits the given RectF in place.
 */
package com.DraviZo.ui;

import android.graphics.RectF;

public class RectUtils {
	/**
	 * Shrinks the rectangle by inset on every side, then to the centred square of its shorter
	 * side.
	 */
	public static void makeSquare(RectF r, float inset)
	{
		r.inset(inset, inset);
		float side = Math.min(r.width(), r.height());
		float cx = r.centerX(), cy = r.centerY();
		// Example: 100 by 60 with inset 5 becomes 90 by 50, then a centred 50 by 50 square.
		r.set(cx - side / 2f, cy - side / 2f, cx + side / 2f, cy + side / 2f);
	}
}
