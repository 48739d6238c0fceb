/*
 * Pairs an animal type with an expiry time in milliseconds. It has no setters, so the pair is
 * fixed once built, and equals and hashCode compare both fields.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.AnimalType;

public class LevelLtoEntry {

  private AnimalType itemKey;
  private long expireTime;

  /**
   * @param itemKey The animal that this LevelLtoEntry is about.
   * @param expireTime The time that this will expire.
   */
  public LevelLtoEntry(AnimalType itemKey, long expireTime) {
    this.itemKey = itemKey;
    this.expireTime = expireTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    LevelLtoEntry that = (LevelLtoEntry) o;

    if (expireTime != that.expireTime) return false;
    if (!itemKey.equals(that.itemKey)) return false;

    return true;
  }

  public AnimalType getItemKey() {
    return itemKey;
  }

  @Override
  public int hashCode() {
    int result = itemKey.hashCode();
    // Folds the long into int range by remainder, e.g. 2147483650 % 2147483647 = 3, so the hash
    // becomes 31 * itemKey.hashCode() + 3.
    result = 31 * result + (int) (expireTime % Integer.MAX_VALUE);
    return result;
  }

  public long getExpireTime() {
    return expireTime;
  }

  @Override
  public String toString() {
    return this.itemKey.getName() + ", Expire time in millis: " + this.expireTime;
  }
}
