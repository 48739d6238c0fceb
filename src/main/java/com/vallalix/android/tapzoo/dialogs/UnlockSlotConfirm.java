/*
 * Handles the Yes button of the unlock prompt by buying the slot at this index and then redrawing
 * the dialog as unlocked.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class UnlockSlotConfirm extends DialogClickAdapter {
	UnlockSlotConfirm(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;

	@Override
	public void onAction(DialogInterface dialog) {
		owner.player.buyCrossbreedingSlot(owner.slotIndex);
		owner.showUnlockedSlot();
		owner.refresh();
	}
}
