/*
 * Handles the back button by dismissing the crossbreeding dialog it was built with.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class BackButtonListener extends ThrottledViewClickListener {
	BackButtonListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;

	@Override
	public void onViewSelected(View parent) {
		owner.dismiss();
	}
}
