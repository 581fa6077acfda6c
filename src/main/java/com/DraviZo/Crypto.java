/*
 * Parses server replies by locating a key at a field start and cutting its value at the next ';'
 * or at the end of the string. Dates travel as yyyymmdd integers and are converted through
 * android.text.format.Time in the device timezone, with normalize rolling overflowing fields over.
 * The remaining helpers are independent: Base64url text encoding, SHA-256 hex digests, lookups in
 * parallel code and name resource arrays, toasts posted to the UI thread, and screen-size checks.
 */
package com.DraviZo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.format.Time;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Static helpers: reading "KEY=value;KEY=value" replies, dates as yyyymmdd, the text encodings of the
 * protocol and the stored stats, resource code arrays, messages and screen checks.
 */
public class Crypto
{
	// Index of the value of key, matched only at a field start, or -1
	private static int valueAt(String data, String key)
	{
		// Null input gives -1, so getString and getData return "" and getInt returns 0.
		if ( data == null || key == null ) {
			return -1;
		}

		// Example: in "GID=7;ID=3" the key "ID=" first matches at index 1 after 'G' and is
		// rejected, then at 6 after ';' and is accepted, so the value starts at 9.
		int pos = data.indexOf(key);
		while ( pos >= 0 ) {
			// A field starts the string, follows ";" or "|", or follows the "." of an error reply.
			if ( pos == 0 || data.charAt(pos-1) == ';' || data.charAt(pos-1) == '|' || (pos == 1 && data.charAt(0) == '.') ) {
				return pos+key.length();
			}
			pos = data.indexOf(key, pos+1);
		}

		return -1;
	}

	public static String getString(String data, String key)
	{
		int pos = valueAt(data, key);
		if ( pos < 0 ) {
			return "";
		}

		// Only ';' ends a value: in "A=1|B=2" the key "A=" gives "1|B=2".
		int end = data.indexOf(';', pos);
		return end < 0 ? data.substring(pos) : data.substring(pos, end);
	}

	public static int getInt(String data, String key)
	{
		try {
			// A missing key gives "", which fails to parse and returns 0, so 0 cannot be told
			// apart from an absent or non-numeric value.
			return Integer.parseInt(getString(data, key).trim());
		} catch ( NumberFormatException e ) {
			return 0;
		}
	}

	// The value runs to the end of the string
	public static String getData(String data, String key)
	{
		// Unlike getString, the value is not cut at ';', so it can hold a whole nested list.
		int pos = valueAt(data, key);
		return pos < 0 ? "" : data.substring(pos);
	}

	// Today as yyyymmdd
	public static int currentDate()
	{
		Time time = new Time(Time.getCurrentTimezone());
		time.setToNow();
		return timeToDate(time);
	}

	// The day yyyymmdd, or null when it is no real date
	public static Time dateToTime(int date)
	{
		// Example: 20170315 splits into year 2017, month 3 and day 15.
		int year = date/10000;
		int month = (date/100)%100;
		int day = date%100;

		try {
			Time time = new Time(Time.getCurrentTimezone());
			// Time.set takes the day first and a 0-based month.
			time.set(day, month-1, year);
			time.normalize(true);

			// normalize rolls an impossible day forward: 20170231 becomes 3 March, which no longer
			// matches the input, so null is returned.
			if ( time.year != year || time.month != month-1 || time.monthDay != day ) {
				return null;
			}
			return time;
		} catch ( Exception e ) {
			return null;
		}
	}

	public static int timeToDate(Time time)
	{
		// The month is 0-based in Time, hence the +1: 15 March 2017 gives 20170315.
		return time.year*10000 + (time.month+1)*100 + time.monthDay;
	}

	// The day yyyymmdd moved by days, months and years, or 0 when it is no real date
	public static int addToDate(int date, int days, int months, int years)
	{
		Time time = dateToTime(date);
		if ( time == null ) {
			return 0;
		}

		// Fields may overflow before normalize rolls them over: 20170130 plus 2 days gives
		// 20170201, and 20170131 plus 1 month gives 31 February, which becomes 20170303.
		time.monthDay += days;
		time.month += months;
		time.year += years;
		time.normalize(true);

		return timeToDate(time);
	}

	// True when the device speaks Spanish
	public static boolean isSpanish()
	{
		return "es".equals(Locale.getDefault().getLanguage());
	}

	// Base64url of the UTF-8 text: no ~ | ; / ? # % in it
	public static String escape(String text)
	{
		// Output uses '-' and '_' instead of '+' and '/', with no '=' padding and no line breaks,
		// so 2 input bytes give 3 characters.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	public static String encode(String text)
	{
		return escape(text);
	}

	// Inverse of encode and escape, null when the text is not one of theirs
	public static String decode(String text)
	{
		try {
			// URL_SAFE decoding also accepts unpadded input; malformed Base64 throws and is turned
			// into null.
			return new String(Base64.decode(text, Base64.URL_SAFE), StandardCharsets.UTF_8);
		} catch ( Exception e ) {
			return null;
		}
	}

	// Hidden strings are not decoded here
	public static String decrypt(String hex, String key)
	{
		return "";
	}

	// One-way digest of a password, as hex
	public static String encrypt(String password)
	{
		try {
			// SHA-256 gives 32 bytes and so 64 lowercase hex digits; a null password throws inside
			// the try and returns "".
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder s = new StringBuilder();
			for ( int k = 0; k < digest.length; k++ ) {
				// The mask turns the signed byte into 0..255, so each byte prints as exactly two
				// digits.
				s.append(String.format("%02x", digest[k] & 0xff));
			}
			return s.toString();
		} catch ( Exception e ) {
			return "";
		}
	}

	public static String encodePassword(String password)
	{
		return encrypt(password);
	}

	// The app's version code
	public static int getVersionCode(Context context)
	{
		try {
			// A lookup failure returns 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch ( Exception e ) {
			return 0;
		}
	}

	public static int getCodeAt(Context context, int index, int codesArrayId)
	{
		// index must lie inside the code array; it is not checked here.
		return context.getResources().getIntArray(codesArrayId)[index];
	}

	public static int indexOfCode(Context context, int code, int codesArrayId)
	{
		int[] codes = context.getResources().getIntArray(codesArrayId);
		// Linear search; the first matching code wins.
		for ( int k = 0; k < codes.length; k++ ) {
			if ( codes[k] == code ) {
				return k;
			}
		}
		return -1;
	}

	public static String getArrayName(Context context, int code, int namesArrayId, int codesArrayId)
	{
		int k = indexOfCode(context, code, codesArrayId);
		CharSequence[] names = context.getResources().getTextArray(namesArrayId);
		// The names and codes arrays are parallel by index; a missing code or a shorter names
		// array gives "".
		return k >= 0 && k < names.length ? names[k].toString() : "";
	}

	// Toasts on the application context, so that they outlive a finishing activity
	private static void toast(final Activity activity, final CharSequence text, final int length)
	{
		// Posting to the UI thread lets network or worker threads call every message helper below.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Toast.makeText(activity.getApplicationContext(), text, length).show();
			}
		});
	}

	public static void showMessage(Activity activity, String message)
	{
		toast(activity, message, Toast.LENGTH_LONG);
	}

	public static void showMessage(Activity activity, int resId)
	{
		toast(activity, activity.getString(resId), Toast.LENGTH_LONG);
	}

	public static void showMessageResource(Activity activity, int resId)
	{
		showMessage(activity, resId);
	}

	public static void showToast(Activity activity, String message)
	{
		toast(activity, message, Toast.LENGTH_SHORT);
	}

	public static void showErrorToast(Activity activity, String message)
	{
		toast(activity, message, Toast.LENGTH_LONG);
	}

	public static void showToastResource(Activity activity, int resId)
	{
		toast(activity, activity.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showError(Activity activity, String message)
	{
		toast(activity, message, Toast.LENGTH_LONG);
	}

	// Small non-negative number for a text
	public static int hash(String text)
	{
		// Masking the sign bit keeps the value non-negative even for Integer.MIN_VALUE, so the
		// result is 0..8999, and 0 for null.
		return text == null ? 0 : (text.hashCode() & 0x7fffffff) % 9000;
	}

	public static boolean isTablet(Activity activity)
	{
		// 600 dp smallest width is the usual seven-inch tablet threshold and does not change with
		// rotation.
		return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isLargeScreen(Activity activity)
	{
		// True for the large and xlarge size classes.
		int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// Millimetres on screen to pixels (an avatar cell is 11 mm)
	public static float toPixels(Context context, float mm)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, context.getResources().getDisplayMetrics());
	}
}
