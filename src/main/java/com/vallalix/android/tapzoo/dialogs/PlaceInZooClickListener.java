/*
 * Handles the place-in-zoo button by opening the dialog's placement confirmation.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class PlaceInZooClickListener extends ThrottledViewClickListener {
	PlaceInZooClickListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;
	@Override
	public void onViewSelected(View parent) {
		owner.confirmPlace();
	}
}
