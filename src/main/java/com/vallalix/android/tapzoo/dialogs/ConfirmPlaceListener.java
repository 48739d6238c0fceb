/*
 * Handles the Yes button of the place-in-zoo prompt by passing the animal captured when the prompt
 * opened to the dialog's placeAnimal.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.AnimalType;

class ConfirmPlaceListener extends DialogClickAdapter {
	ConfirmPlaceListener(CrossbreedingDialog owner, AnimalType animal) {
		this.owner = owner;
		this.animal = animal;
	}
	final CrossbreedingDialog owner;
	final AnimalType animal;
	@Override
	public void onAction(DialogInterface dialog) {
		owner.placeAnimal(animal);
	}
}
