package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.model.VisitTracker;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * General purpose error reporting.
 * Includes logging and error dialog.
 */
public class ErrorReporter {
	/**
	 * Reports a continuable error; rethrows it when ZooConfig.offline is set.
	 */
	public static void report(ContinuableException error) {
		String udid = "unknownUDID";
		try {
			udid = DeviceId.getCachedId();
		} catch (Exception e) {
			Logger.logError("throwIfTesting", "Could not get a UDID", e);
		}

		if (!ZooConfig.offline) {
			sendCrash(error, udid);
			Logger.logError("continuableFailure", error.getMessage(), error);
		}

		if (ZooConfig.offline) {
			throw error;
		}
		if (ZooConfig.showErrorDialogs) {
			showErrorDialog(error.getMessage());
		}
	}

	private static void sendCrash(ContinuableException error, String udid) {
		if (shouldReport(error, ZooActivity.appVersion)) {
			new Thread(new CrashSendTask(udid, error)).start();
		}
	}

	/**
	 * Sends only the first report per stack-trace prefix and app version. Up to 512 characters of
	 * the trace form the key.
	 */
	private static boolean shouldReport(Throwable error, String appVersion) {
		String trace = getStackTraceAsString(error);
		String code = trace.substring(0, Math.min(512, trace.length()));
		boolean idUnfiltered = VisitTracker.getInstance().markVisited(code, appVersion);
		return !idUnfiltered;
	}

	/**
	 * Reports any throwable, wrapping it in a ContinuableException if needed.
	 */
	public static void handle(Throwable error) {
		// Existing ContinuableExceptions are passed on as they are, without a second wrapper.
		if (error instanceof ContinuableException)
			report((ContinuableException) error);
		else
			report(new ContinuableException(error));
	}

	private static void showErrorDialog(final String message) {
		final Runnable task = new ErrorDialogTask(message);
		ZooActivity.postOnMain(task);
	}

	/** Formats a stack trace as a single string. */
	public static String getStackTraceAsString(Throwable e) {
		final StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/** Converts a value to a String without throwing. */
	public static String safeToString(Object value) {
		String result;
		try {
			result = (value == null) ? "null" : value.toString();
		} catch (Throwable ex) {
			// Runs only when value is non-null, since null never reaches toString.
			result = "{"+ value.getClass().getSimpleName() +".toString() failed}";
		}
		return result;
	}
}
