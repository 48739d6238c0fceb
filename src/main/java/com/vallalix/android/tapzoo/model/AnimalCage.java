/*
 * Models a timed cage building that holds a count of one animal type, with a harvest start time.
 * It prices itself by animal count, passes its count to the shared collect logic when applied to a
 * player, and saves itself through the database helper. Equality goes by animal type name, so two
 * cages of one type compare equal.
 */
package com.vallalix.android.tapzoo.model;

import android.content.Context;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.render.AnimalRewardNode;
import com.vallalix.android.tapzoo.render.CoinViewBase;

import java.util.HashMap;

public class AnimalCage extends TimedBuilding {
	private int animalCount;
	private boolean reserved;

	/**
	 * Defaults to one animal, with the harvest time set to now.
	 */
	public AnimalCage(final AnimalType type, final GridPoint location) {
		this(type, location, 1);
	}

	public AnimalCage(final AnimalType type, final GridPoint location, final int animalCount) {
		this(type, location, animalCount, Clock.getTimeInMillis());
	}

	public AnimalCage(final AnimalType type, final GridPoint location,
			final int animalCount, long harvestTime) {
		super(type, location, harvestTime);
		this.animalCount = animalCount;
	}

	@Override
	public void onAttach(final Context context, final GameGrid grid) {
		DelayedNotificationAlarm.scheduleHarvestAvailable(context, grid);
	}

	/**
	 * True when the player meets the type's level, the cage has at least 2 animals, and animals in
	 * breeding slots plus the cage stay below the type's breeding cap. With a cap of 6, 1 in slots
	 * and 4 in the cage, 5 < 6 passes.
	 */
	public boolean canBuyMore(final PlayerState player) {
		final int count = player.getBreedingSlots().countBySpecies(getAnimalType());
		return player.getLevel() >= getAnimalType().getRequiredLevel()
				&& animalCount >= 2 && (count + animalCount) < getAnimalType().getMaxToBreed();
	}

	@Override
	public void applyTo(final PlayerState player) {
		collect(player, getAnimalCount());
	}

	public AnimalRewardNode createSlot(final HashMap<SpriteAtlas, SpriteSheet> sprites) {
		return new AnimalRewardNode(this, sprites);
	}

	@Override
	public CoinViewBase createView(final HashMap sprites) {
		return createSlot(sprites);
	}

	/**
	 * Valid only where the grid has no cage for this animal type yet.
	 */
	@Override
	public boolean isValid(final GameGrid grid) {
		return grid.findCage(getAnimalType()) == null;
	}

	@Override
	public boolean equals(final Object object) {
		if (!(object instanceof AnimalCage)) {
			return false;
		} else {
			final AnimalCage other = (AnimalCage) object;
			return getAnimalType().getName().equals(other.getAnimalType().getName());
		}
	}

	public AnimalType getAnimalType() {
		return (AnimalType) getType();
	}

	public String getAnimalTypeName() {
		return getAnimalType().getImageName();
	}

	@Override
	public CurrencyAmount getPrice() {
		// Per-animal price times animal count, so a cage of 3 costs three times the type price.
		return getAnimalType().getPrice().multiply(getAnimalCount());
	}

	public int getAnimalCount() {
		return animalCount;
	}

	public void addAnimal() {
		animalCount++;
		notifyObservers();
	}

	/**
	 * The reserved flag is true only while observers run, so isPassive reports true only to
	 * observers reacting to this harvest notice.
	 */
	public void notifyHarvest() {
		reserved = true;
		notifyObservers();
		reserved = false;
	}

	@Override
	public boolean isPassive() {
		return reserved;
	}

	@Override
	public int hashCode() {
		return getAnimalType() != null ? getAnimalType().hashCode() : 0;
	}
	
	@Override
	public boolean isMovable() {
		return true;
	}

	@Override
	public boolean isSellable() {
		return true;
	}

	@Override
	public void persist() {
		TapZooDatabaseHelper.getInstanceWithoutContext().saveAnimalCage(this);
	}
	
	public boolean hasHarvestTime() {
		// this value marks an unset harvest time
		return startTime != 9223372034707292160L;
	}
	
	@Override
	public int getQuantity() {
		return animalCount;
	}
	
	/**
	 * Needs at least 2 animals and fewer than the type's breeding cap.
	 */
	public boolean isHarvestable() {
		return animalCount >= 2 && animalCount < getAnimalType().getMaxToBreed();
	}
	
	@Override
	public String toString() {
		return "Cage{animalType=" + getAnimalType() + ", gameGridPoint=" + position
				+ ", lastHarvestTime=" + startTime + ", getAnimalCount=" + animalCount + "}";
	}
}
