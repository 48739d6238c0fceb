package com.vallalix.android.tapzoo.model;

/**
 * Manages the price for crossbreeding slots.
 */
public class CrossbreedingSlotCosts extends BreedingSlots {

	@Override
	public String getCostsPath() {
		// Only the cost file differs; the loading is done in BreedingSlots.
		return "Parameters/CrossBreedingSlotCosts.csv";
	}

}
