package com.taldedor.bomber;

import android.util.Log;

/**
 * The game's log helper: writes to Android's log.
 */
public class Slog {
	public static void i(final String tag, final String message) {
		Log.i(tag, message);
	}
}
