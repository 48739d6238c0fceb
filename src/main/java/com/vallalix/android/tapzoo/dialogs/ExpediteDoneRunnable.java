/*
 * Runnable posted to the main thread after an expedite, so onEggDone touches the views from there.
 */
package com.vallalix.android.tapzoo.dialogs;

class ExpediteDoneRunnable implements Runnable {
	ExpediteDoneRunnable(ExpediteTask parent) {
		this.parent = parent;
	}
	final ExpediteTask parent;
	@Override
	public void run() {
		parent.owner.onEggDone();
	}
}
