/*
 * Picker callback for the second parent. It stores the choice as the right pick and offers the
 * left pick as the preselection.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalType;

class RightSelectionCallback implements AnimalSelectionCallback {
	RightSelectionCallback(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;

	@Override
	public void onAnimalSelected(AnimalType animal) {
		owner.setRightAnimal(animal);
	}

	@Override
	public AnimalType getSelectedAnimal() {
		// Lets the picker know the first parent already chosen.
		return owner.leftAnimal;
	}
}
