/*
 * Each log call first records the entry in a 50-slot ring buffer, then writes it to logcat under a
 * tag prefixed with the current thread name. getRecentLogs returns the buffered entries oldest
 * first.
 */
package com.vallalix.android.tapzoo.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs to logcat and keeps the most recent entries in memory.
 */
public class Logger {

	protected static final DebugRecord[] recentLogs = new DebugRecord[50];
	protected static int logIndex = 0;

	static public void logError(String key, String val, Throwable t) {
		record(key, val, t);
		Log.e(getLogPrefix() + key, val, t);
	}
	private static void record(String key, String val, Throwable t) {
		synchronized (recentLogs) {
			// logIndex keeps growing and the slot is its remainder by 50, so entry 51 (logIndex
			// 50) overwrites slot 0.
			recentLogs[logIndex++ % recentLogs.length] = new DebugRecord(key, val, t);
		}
	}
	static public void logDebug(String key, String val, Throwable t) {
		record(key, val, t);
		Log.d(getLogPrefix() + key, val, t);
	}
	static public void logWtf(String key, String val, Throwable t) {
		record(key, val, t);
		Log.wtf(getLogPrefix() + key, val, t);
	}
	static public void logErrorMessage(String key, String val) {
		logError(key, val, null);
	}
	static public void logDebugMessage(String key, String val) {
		logDebug(key, val, null);
	}
	static public void logWtfMessage(String key, String val) {
		logWtf(key, val, null);
	}
	static public String getLogPrefix(){
		return "[" + Thread.currentThread().getName() + "] TapZoo_";
	}
	public static List<DebugRecord> getRecentLogs() {
		List<DebugRecord> results = new ArrayList<DebugRecord>();
		// With logIndex 53, count is 50 and reading starts at slot 3, the oldest survivor.
		int count = Math.min(logIndex, recentLogs.length);
		for (int i = 0; i < count; i++) {
			// oldest entry first
			results.add(recentLogs[(logIndex - count + i) % recentLogs.length]);
		}
		return results;
	}
}
