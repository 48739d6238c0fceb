package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.server.TapZooServer;

/**
 * Sends one crash report to the server; run on a thread of its own, since the main thread may not
 * use the network.
 */
final class CrashSendTask implements Runnable {
	final String udid;
	final Throwable error;
	CrashSendTask(String udid, Throwable error) {
		this.udid = udid;
		this.error = error;
	}
	@Override
	public void run() {
		// Each run makes its own server object, so separate tasks share no state.
		TapZooServer server = new TapZooServer();
		server.sendCrashReport(udid, error);
	}
}
