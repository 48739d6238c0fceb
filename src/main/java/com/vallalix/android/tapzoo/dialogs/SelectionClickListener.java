/*
 * Handles a tap on a selection box by opening the animal picker, which receives this listener's
 * dialog and callback.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class SelectionClickListener extends ThrottledViewClickListener {
	SelectionClickListener(CrossbreedingDialog owner, AnimalSelectionCallback callback) {
		this.owner = owner;
		this.selector = callback;
	}
	final CrossbreedingDialog owner;
	final AnimalSelectionCallback selector;
	@Override
	public void onViewSelected(View parent) {
		new AnimalSelectDialogProvider(this, owner.activity).run();
	}
}
