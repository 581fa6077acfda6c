package com.caldebex.supersudoku;

import android.content.Context;

/**
 * The ad template's background service, which this app's sources do not hold. A plain no-op
 * stand-in: the base activities call start() and nothing in the app uses it otherwise.
 */
public class MyService {
	public static void start(Context context, int what) {
	}
}
