/*
 * Handles a tap on the egg. A finished job leads to the place prompt, a running one to the
 * speed-up prompt, and an empty slot does nothing.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class SpeedupClickListener extends ThrottledViewClickListener {
	SpeedupClickListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;
	@Override
	public void onViewSelected(View parent) {
		if (owner.getCurrentSlot().hasJob()) {
			if (owner.getCurrentSlot().isJobDone()) {
				owner.confirmPlace();
			} else {
				owner.confirmSpeedup();
			}
		}
	}
}
