/*
 * Opens the next slot by index; updateNavButtons shows the arrow only when a next slot exists.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class NextSlotListener extends ThrottledViewClickListener {
	NextSlotListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;

	@Override
	public void onViewSelected(View parent) {
		owner.openSlot(owner.slotIndex + 1);
	}
}
