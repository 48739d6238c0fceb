/*
 * Handles the lock button by passing the click to the dialog's onUnlockClicked.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class UnlockButtonListener extends ThrottledViewClickListener {
	UnlockButtonListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;

	@Override
	public void onViewSelected(View parent) {
		owner.onUnlockClicked();
	}
}
