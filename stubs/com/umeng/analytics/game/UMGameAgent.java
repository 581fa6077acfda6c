package com.umeng.analytics.game;

import android.content.Context;

/**
 * Plain stand-in for the Umeng game analytics agent, which cannot be had here.
 * Only the members the app calls; nothing is recorded or sent.
 */
public class UMGameAgent {
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
