/*
 * Contract through which the animal picker reads a preselected animal and reports the player's
 * choice.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalType;

public interface AnimalSelectionCallback {

	AnimalType getSelectedAnimal();

	void onAnimalSelected(AnimalType animal);

}
