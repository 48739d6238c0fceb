/*
 * Runnable base that skips its work after the activity shuts down. The final run checks isShutdown
 * on every call and only then calls execute, where subclasses put their work.
 */
package com.vallalix.android.tapzoo;

public abstract class ShutdownGuardRunnable implements Runnable {

	public ShutdownGuardRunnable(ZooActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isShutdown()) {
			execute();
		}
	}

	protected abstract void execute();

	private ZooActivity activity;
}
