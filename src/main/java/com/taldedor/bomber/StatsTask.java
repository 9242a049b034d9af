/*
 * Runs Stats.writeObject on a background thread; params must be a Stats followed by a Context, and
 * a failed write is only logged, so the caller never hears of it.
 */
package com.taldedor.bomber;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * Writes a Stats (first argument) to its file with the given Context (second argument), off the
 * main thread.
 */
public class StatsTask extends AsyncTask<Object, Void, Void> {
	@Override
	protected Void doInBackground(final Object... params) {
		try {
			((Stats) params[0]).writeObject((Context) params[1]);
		} catch (final IOException e) {
			Log.i("Stats File Error", e.toString());
		}
		return null;
	}
}
