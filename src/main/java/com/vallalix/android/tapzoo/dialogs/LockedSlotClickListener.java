/*
 * Click handler for a locked nursery slot. It prices the next slot unlock, then offers a currency
 * purchase when the player cannot afford it, or opens the unlock confirmation prompt when they
 * can.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

class LockedSlotClickListener extends ThrottledViewClickListener {
    final NurseryDialog owner;
    final BreedingSlot animal;
    final int slotIndex;

    LockedSlotClickListener(final NurseryDialog owner, final BreedingSlot animal,
            final int slotIndex) {
        this.owner = owner;
        this.animal = animal;
        this.slotIndex = slotIndex;
    }

    @Override
    public void onViewSelected(View v) {
        // The price comes from the player's breeding slots as a whole, not from this slot, so
        // every locked slot offers the same amount.
        CurrencyAmount slot = owner.player.getBreedingSlots().getNextSlotCost();

        if (!owner.player.canAffordAmount(slot)) {
            PurchaseConfirmation pc = new PurchaseConfirmation(
                    owner.activity, owner.getUnlockMessage(slot),
                    owner.player, owner.breedingState, owner.purchases);
            pc.open();
        } else {
            // The slot index travels with the prompt so the unlock can be logged by position.
            new UnlockSlotPrompt(owner, animal, slot, slotIndex).open();
        }
    }
}
