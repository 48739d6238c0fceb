/*
 * Callback that BreedingSlots runs when its slots or their jobs change.
 */
package com.vallalix.android.tapzoo.model;

public interface ChangeListener {
  void onChanged();
}
