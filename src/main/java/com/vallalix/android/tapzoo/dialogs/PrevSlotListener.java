/*
 * Opens the previous slot by index; updateNavButtons shows the arrow only when slotIndex is above
 * 0.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class PrevSlotListener extends ThrottledViewClickListener {
	PrevSlotListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;

	@Override
	public void onViewSelected(View parent) {
		owner.openSlot(owner.slotIndex - 1);
	}
}
