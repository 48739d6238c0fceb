/*
 * Placement action for a hatched animal. Whether the visit applies the animal to a cage or removes
 * it, it empties the slot and grants the animal's experience.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.render.ZooScene2;

class PlaceAnimalAction extends AnimalAction {
	PlaceAnimalAction(CrossbreedingDialog owner, ZooScene2 zooState) {
		super(zooState);
		this.owner = owner;
	}
	final CrossbreedingDialog owner;
	/**
	 * Detaching the job frees the slot for a new crossbreed before the experience is added.
	 */
	private void releaseAnimal(AnimalType animal) {
		owner.getCurrentSlot().detachJob();
		owner.player.addExperience(animal.getExperience());
	}
	@Override
	protected void applyVisit(AnimalType animal, AnimalCage cage) {
		releaseAnimal(animal);
	}
	@Override
	protected void removeVisit(AnimalType animal) {
		releaseAnimal(animal);
	}
}
