/*
 * Runs when the picker finishes: it dismisses the crossbreeding dialog, then runs onFinished if
 * one was given.
 */
package com.vallalix.android.tapzoo.dialogs;

class SelectDoneRunnable implements Runnable {
	SelectDoneRunnable(AnimalSelectDialogProvider parent) {
		this.parent = parent;
	}
	final AnimalSelectDialogProvider parent;

	@Override
	public void run() {
		parent.parent.owner.dismiss();
		if (parent.parent.owner.onFinished != null) {
			parent.parent.owner.onFinished.run();
		}
	}
}
