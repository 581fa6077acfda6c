package com.dorreza.brisca;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.DraviZo.InterstitialManager;
import com.DraviZo.RateReminder;
import com.DraviZo.cache.BitmapCache;
import com.caldebex.brisca.R;

import java.util.Locale;

/**
 * Application object: screen size, fonts, bitmap loading, avatars, the shared card cache, the
 * app-wide interstitial and the counter of game results.
 */
public class AppGlobal extends Application {

	/** Last surface size stored by setScreenSize */
	public int screenWidth = 0;
	public int screenHeight = 0;
	/** Same size, read by MenuSizeUpdater to lay the menu out again */
	public float layoutWidth = 0.0f;
	public float layoutHeight = 0.0f;

	/** Interstitial shared by the game screens (null when licensed) */
	public InterstitialManager interstitial = null;
	/** Good and bad game results, for the rate reminder */
	public RateReminder resultCounter = new RateReminder();

	private BitmapCache bitmapCache = null;

	/** Computer avatar for levels 1 to 4 */
	private static final int[] aiImages = new int[] {
		R.drawable.avatar_ia1, R.drawable.avatar_ia2, R.drawable.avatar_ia3, R.drawable.avatar_ia4
	};

	public void trackEvent(String category, String action) {
		Log.d("Brisca", "event " + category + " " + action);
	}

	public void setScreenSize(Activity activity, int w, int h) {
		screenWidth = w;
		screenHeight = h;
		layoutWidth = w;
		layoutHeight = h;
	}

	/** 1 buttons, 2 text and edit fields, 3 menu labels, 4 titles */
	public Typeface getTypeface(Context context, int which) {
		return which == 2 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
	}

	public BitmapCache getBitmapCache() {
		if (bitmapCache == null)
			bitmapCache = new BitmapCache();
		return bitmapCache;
	}

	/** Menu background, scaled to the screen */
	public Bitmap loadMenuBackground(Context context, int resId, int w, int h) {
		return decodeBitmap(context, resId, w, h);
	}

	/** Game background, scaled to the screen */
	public Bitmap loadBackgroundBitmap(Context context, int resId, int w, int h) {
		return decodeBitmap(context, resId, w, h);
	}

	public Bitmap loadBitmap(Context context, int resId, int w, int h) {
		return decodeBitmap(context, resId, w, h);
	}

	/** Natural size */
	public static Bitmap loadBitmap(Context context, int resId) {
		return decodeBitmap(context, resId, 0, 0);
	}

	/** Decodes a drawable scaled to w x h (natural size when either is 0); null on failure */
	public static Bitmap decodeBitmap(Context context, int resId, int w, int h) {
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			if (bitmap != null && w > 0 && h > 0 && (bitmap.getWidth() != w || bitmap.getHeight() != h))
				bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			return bitmap;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** Null when there is no memory for it */
	public static Bitmap createBitmap(int w, int h, Bitmap.Config config) {
		try {
			return Bitmap.createBitmap(w, h, config);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Avatar by code: "0" (or empty) the default one, "@ia" + level the computer, any other
	 * code its own image avatar_<code> (the default one when there is none).
	 */
	public Bitmap getAvatarBitmap(Context context, String code, int size) {
		return decodeBitmap(context, avatarResource(context, code), size, size);
	}

	public Bitmap getAvatarBitmap(Context context, String code) {
		return getAvatarBitmap(context, code, 0);
	}

	public Bitmap loadAvatar(Context context, String code, int size) {
		return getAvatarBitmap(context, code, size);
	}

	public Bitmap loadAvatar(Context context, String code) {
		return getAvatarBitmap(context, code, 0);
	}

	private static int avatarResource(Context context, String code) {
		if (TextUtils.isEmpty(code) || code.equals("0"))
			return R.drawable.avatar0;
		if (code.startsWith("@ia")) {
			int level = 0;
			try {
				level = Integer.parseInt(code.substring(3));
			} catch (NumberFormatException e) {
			}
			return level >= 1 && level <= aiImages.length ? aiImages[level - 1] : aiImages[0];
		}
		int id = context.getResources().getIdentifier("avatar_" + code.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
		return id != 0 ? id : R.drawable.avatar0;
	}
}
