/*
 * Handles the Yes button of the crossbreed prompt by passing the captured child to the dialog's
 * tryCrossbreed. That method checks funds and then either starts the job or offers a purchase.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.AnimalType;

class ConfirmCrossbreedPositive extends DialogClickAdapter {
	ConfirmCrossbreedPositive(ConfirmCrossbreedListener parent, AnimalType child) {
		this.parent = parent;
		this.animal = child;
	}
	final ConfirmCrossbreedListener parent;
	final AnimalType animal;

	@Override
	protected void onAction(DialogInterface dialog) {
		parent.owner.tryCrossbreed(animal);
	}
}
