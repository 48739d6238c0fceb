package com.vallalix.android.tapzoo.model;

/**
 * What an achievement gives: an item placed at a grid position, or a boat.
 */
public class Reward {
	private final AnimalItem type;
	private final BoatType boatType;
	private final GridPoint position;

	/**
	 * Exactly one of type and boatType is set; the other stays null, so callers must check which.
	 */
	public Reward(final AnimalItem type, final GridPoint position) {
		this.type = type;
		this.boatType = null;
		this.position = position;
	}

	public Reward(final BoatType boatType, final GridPoint position) {
		this.type = null;
		this.boatType = boatType;
		this.position = position;
	}

	public AnimalItem getType() {
		return type;
	}

	public BoatType getBoatType() {
		return boatType;
	}

	public GridPoint getPosition() {
		return position;
	}
}
