/*
 * Sends debug and error messages to the Android log under the "downloader" tag while DEBUG is
 * true.
 */
package com.dalvino.downloader.utilities;

import android.util.Log;

public class Trace {

	public static final String TAG = "downloader";
	private static final boolean DEBUG = true;

	public static void d(String message) {

		if (DEBUG) {
			Log.d(TAG, message);
		}
	}

	public static void e(String message) {

		if (DEBUG) {
			Log.e(TAG, message);
		}
	}
}
