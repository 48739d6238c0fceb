/*
 * Forwards countdown timer changes to the wrapped slot, so the slot's onChange runs.
 */
package com.vallalix.android.tapzoo.model;

class BreedingSlotListener implements CountdownListener {
  final BreedingSlot slot;

  BreedingSlotListener(BreedingSlot slot) {
    this.slot = slot;
  }

  @Override
  public void notifyChanged() {
    slot.fireChange();
  }
}
