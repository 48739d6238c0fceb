/*
 * Click handler for an empty nursery slot that opens the animal picker. The slot layout and slot
 * are kept here because PickerCallback reads them back through this listener.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.FrameLayout;

import com.vallalix.android.tapzoo.model.BreedingSlot;

class EmptySlotClickListener extends ThrottledViewClickListener {
    final NurseryDialog owner;
    final FrameLayout slotLayout;
    final BreedingSlot animal;

    EmptySlotClickListener(final NurseryDialog owner,
            final FrameLayout slotLayout, final BreedingSlot animal) {
        this.owner = owner;
        this.slotLayout = slotLayout;
        this.animal = animal;
    }

    @Override
    public void onViewSelected(View v) {
        // The callback fills this same slot once the player picks an animal.
        owner.showPicker( new PickerCallback(this) );
    }
}
