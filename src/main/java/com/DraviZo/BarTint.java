/*
 * Paints the status bar opaque black from API 21, where setStatusBarColor exists.
 */
package com.DraviZo;

import android.os.Build;
import android.view.Window;

/**
 * Tints the status bar of a window.
 */
public class BarTint
{
	public static void apply(Window window)
	{
		if (Build.VERSION.SDK_INT >= 21)
			window.setStatusBarColor(0xff000000);
	}
}
