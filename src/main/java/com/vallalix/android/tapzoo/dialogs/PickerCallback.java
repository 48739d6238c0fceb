/*
 * Receives the animal chosen in the picker and turns the empty slot that opened the picker into a
 * breeding slot for that animal, using the listener's stored layout and slot.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.ResultCallback;
import com.vallalix.android.tapzoo.model.AnimalType;

class PickerCallback implements ResultCallback {
    final EmptySlotClickListener owner;

    PickerCallback(final EmptySlotClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReady(AnimalType item) {
        owner.slotLayout.removeAllViews();
        owner.owner.showBreedingSlot(owner.animal, owner.slotLayout, item);
    }
}
