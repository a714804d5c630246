/*
 * Accumulates per-slot timings from SystemClock.uptimeMillis: start stamps a slot, stop adds the
 * elapsed milliseconds to that slot's total, minimum, maximum and count, and the getters read them
 * back. Each stop measures from the slot's last start. Every method locks the instance, so one
 * thread can record while another reads.
 */
package com.valridor.slingcitydemo;

import android.os.SystemClock;

/**
 * Times the GL view's frame loop in whole milliseconds. Slots: 0 draw, 1 page flip, 2 sim,
 * 3 frame.
 */
public class ProfileRecorder {
	public static final int PROFILE_DRAW = 0;
	public static final int PROFILE_PAGE_FLIP = 1;
	public static final int PROFILE_SIM = 2;
	public static final int PROFILE_FRAME = 3;
	private static final int PROFILE_COUNT = 4;

	/**
	 * Shared instance that the GL view's frame loop records into.
	 */
	public static ProfileRecorder sSingleton = new ProfileRecorder();

	private final long[] mStartTime = new long[PROFILE_COUNT];
	private final long[] mTotalTime = new long[PROFILE_COUNT];
	private final long[] mMinTime = new long[PROFILE_COUNT];
	private final long[] mMaxTime = new long[PROFILE_COUNT];
	private final int[] mCount = new int[PROFILE_COUNT];

	public ProfileRecorder() {
		resetAll();
	}

	public synchronized void start(int slot) {
		mStartTime[slot] = SystemClock.uptimeMillis();
	}

	public synchronized void stop(int slot) {
		long time = SystemClock.uptimeMillis() - mStartTime[slot];
		mTotalTime[slot] += time;
		mMinTime[slot] = Math.min(mMinTime[slot], time);
		mMaxTime[slot] = Math.max(mMaxTime[slot], time);
		mCount[slot]++;
	}

	public synchronized void resetAll() {
		for (int slot = 0; slot < PROFILE_COUNT; slot++) {
			mTotalTime[slot] = 0;
			// Starts at Long.MAX_VALUE so the first stop's time always becomes the minimum.
			mMinTime[slot] = Long.MAX_VALUE;
			mMaxTime[slot] = 0;
			mCount[slot] = 0;
		}
	}

	/** Each getter gives 0 for a slot that has recorded nothing yet. */
	public synchronized long getAverageTime(int slot) {
		// Integer division: 7 ms over 2 frames averages to 3.
		return mCount[slot] > 0 ? mTotalTime[slot] / mCount[slot] : 0;
	}

	public synchronized long getMinTime(int slot) {
		return mCount[slot] > 0 ? mMinTime[slot] : 0;
	}

	public synchronized long getMaxTime(int slot) {
		return mMaxTime[slot];
	}
}
