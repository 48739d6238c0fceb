/*
 * Picker callback for the first parent. It offers no preselection, and a choice sets the left pick
 * and opens the right box.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalType;

class LeftSelectionCallback implements AnimalSelectionCallback {
	LeftSelectionCallback(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;
	@Override
	public AnimalType getSelectedAnimal() {
		return null;
	}

	@Override
	public void onAnimalSelected(AnimalType animal) {
		owner.setLeftAnimal(animal);
		// setLeftAnimal runs first; it clears rightAnimal and refreshes before the right box is
		// enabled.
		owner.showRightSelection();
	}
}
