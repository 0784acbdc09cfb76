package com.raltario.myphotoautochanger;

/**
 * The app's own log: hands on to android.util.Log while BuildConfig.DEBUG.
 * A message may be null (e.g. an unset environment variable).
 */
public class Log {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.e(tag, String.valueOf(msg));
	}
}
