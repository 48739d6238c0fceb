package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.StringGroup;

/**
 * The game's two currencies: coins and stars. Each carries a resource key
 * and its singular and plural names, capitalized and in lower case.
 */
public enum Currency {
  /**
   * The declaration order sets the ordinals that fromOrdinal reads from CSV data: coins is 0 and
   * stars is 1.
   */
  coins("coin", "Coin", "Coins"), stars("gold", "Star", "Stars");

	private final String resourceKey;
	public final StringGroup names;
	
	Currency(String resourceKey, String singular, String plural){
		this.resourceKey = resourceKey;
		names = new StringGroup(singular, singular.toLowerCase(), plural, plural.toLowerCase());
	}
	
	/** Converts an integer to the corresponding value of the enumeration. */
	public static Currency fromOrdinal(final int ordinal){
		// An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException.
		return Currency.values()[ordinal];
	}
	public String getResourceKey(){
		return resourceKey;
	}
	
	@Override
	public String toString() {
		// Prints the lower-case plural, for example "coins".
		return names.fourth;
	}
}
