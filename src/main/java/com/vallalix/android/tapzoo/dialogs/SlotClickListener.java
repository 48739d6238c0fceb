/*
 * Click handler for an occupied nursery slot. A finished job is harvested, a running job opens the
 * instant-finish prompt, and the info text is refreshed in either case.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

import com.vallalix.android.tapzoo.model.BreedingSlot;

class SlotClickListener extends ThrottledViewClickListener {
    final NurseryDialog owner;
    final BreedingSlot animal;

    SlotClickListener(final NurseryDialog owner, final BreedingSlot animal) {
        this.owner = owner;
        this.animal = animal;
    }

    @Override
    public void onViewSelected(View v) {
        // A slot whose job is already gone does nothing except refresh the text.
        if (animal.hasJob()) {
            if (animal.isJobDone()) {
                owner.harvestEgg(animal);
            } else {
                owner.confirmInstantFinish(animal);
            }
        }
        owner.updateInfoText();
    }
}
