/*
 * Keeps one chapter's progress in memory and saves or loads it with Java serialization in the
 * app's private storage. The file is named mFileName plus mFileExtra, so setFile picks which file
 * later reads and writes use. readObject returns a separately loaded Stats rather than filling
 * this one. The synchronized mutators and writeObject share one lock, so a write never runs in the
 * middle of setMaxLevel or saveLevel.
 */
package com.taldedor.bomber;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A chapter's saved progress: the highest level reached and each won level's result, kept in the
 * app's private file fileName + extra.
 */
public class Stats implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mFileName;
	public String mFileExtra;
	/**
	 * Starts at 1, and setMaxLevel only ever raises it.
	 */
	private int mMaxLevel = 1;
	private final HashMap<Integer, StatsLevel> mLevels = new HashMap<Integer, StatsLevel>();

	public Stats(final Context context, final String fileName, final String extra) {
		setFile(fileName, extra);
	}

	public void setFile(final String fileName, final String extra) {
		this.mFileName = fileName;
		this.mFileExtra = extra;
	}

	/** The Stats saved in this one's file, or null when there is none or it can't be read. */
	public Stats readObject(final Context context) {
		// A missing file throws FileNotFoundException, an IOException, so a first run returns
		// null.
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(mFileName + mFileExtra))) {
			return (Stats) in.readObject();
		} catch (final IOException | ClassNotFoundException e) {
			return null;
		}
	}

	public synchronized void writeObject(final Context context) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(mFileName + mFileExtra, Context.MODE_PRIVATE))) {
			out.writeObject(this);
		}
	}

	/** Raises the highest level reached; says whether it rose. */
	public synchronized boolean setMaxLevel(final int level) {
		// Only a strictly higher level counts: from 3, setMaxLevel(3) returns false and
		// setMaxLevel(4) returns true.
		if (level > mMaxLevel) {
			mMaxLevel = level;
			return true;
		}
		return false;
	}

	public int getMaxLevel() {
		return mMaxLevel;
	}

	public synchronized void saveLevel(final int level, final int attempts, final long time, final HashMap<Integer, Boolean> waypoints) {
		// The waypoint map is copied, so later changes to the caller's map leave the saved result
		// alone; saving a level again replaces its earlier result.
		mLevels.put(level, new StatsLevel(attempts, time, new HashMap<Integer, Boolean>(waypoints)));
	}

	/** The level's result, or null for a level never won. */
	public StatsLevel getLevel(final int level) {
		return mLevels.get(level);
	}

	/** Marks in the given map the waypoints saved for the level. */
	public void getLevel(final int level, final HashMap<Integer, Boolean> waypoints) {
		final StatsLevel statsLevel = mLevels.get(level);
		if (statsLevel != null) {
			// Adds to what the map already holds without clearing it.
			waypoints.putAll(statsLevel.mWayPoints);
		}
	}

	public static class StatsLevel implements Serializable {
		private static final long serialVersionUID = 1L;

		private final int mAttempts;
		private final long mTime;
		private final HashMap<Integer, Boolean> mWayPoints;

		StatsLevel(final int attempts, final long time, final HashMap<Integer, Boolean> waypoints) {
			this.mAttempts = attempts;
			this.mTime = time;
			this.mWayPoints = waypoints;
		}

		public int getAttempts() {
			return mAttempts;
		}
	}
}
