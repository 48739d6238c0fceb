/*
 * Runnable that dismisses the given crossbreeding dialog, posted by openSlot after the next slot's
 * dialog is shown.
 */
package com.vallalix.android.tapzoo.dialogs;

class DismissDialogTask implements Runnable {
	DismissDialogTask(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;
	@Override
	public void run() {
		owner.dismiss();
	}
}
