/*
 * Fixed value pairing an animal type with the number of times its offer has been shown; readOffer
 * builds it, and equals compares both fields.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.AnimalType;

public class LimitedTimeOfferEntry {

  private final AnimalType itemKey;
  private final int timesShown;

  public LimitedTimeOfferEntry(AnimalType itemKey, int timesShown) {
    this.itemKey = itemKey;
    this.timesShown = timesShown;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    LimitedTimeOfferEntry that = (LimitedTimeOfferEntry) o;

    if (timesShown != that.timesShown) return false;
    if (!itemKey.equals(that.itemKey)) return false;

    return true;
  }

  public AnimalType getItemKey() {
    return itemKey;
  }

  @Override
  public int hashCode() {
    int result = itemKey.hashCode();
    // Standard 31-multiplier mix, e.g. an itemKey hash of 10 and timesShown 2 give 31 * 10 + 2 =
    // 312; itemKey must be non-null here and in equals.
    result = 31 * result + timesShown;
    return result;
  }

  public int getTimesShown() {
    return timesShown;
  }

  @Override
  public String toString() {
    return this.itemKey.getName() + ", timesShown: " + this.timesShown;
  }
}
