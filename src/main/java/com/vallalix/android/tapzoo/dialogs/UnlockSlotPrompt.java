/*
 * Yes/no prompt asking the player to unlock a nursery slot at a given price. Confirming goes
 * through UnlockConfirmListener, which calls unlockSlot after rechecking the slot and the price.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

class UnlockSlotPrompt {
    final NurseryDialog owner;
    final BreedingSlot animal;
    final CurrencyAmount slot;
    private final int slotIndex;

    public UnlockSlotPrompt(final NurseryDialog owner,
            final BreedingSlot animal, final CurrencyAmount slot,
            int slotIndex) {
        this.owner = owner;
        this.animal = animal;
        this.slot = slot;
        this.slotIndex = slotIndex;
    }

    final void unlockSlot() {
        // The player's performAction on the slot carries out the unlock. refreshSlots then redraws
        // every slot, and analytics records the cost and slot position.
        owner.player.performAction(animal);
        owner.refreshSlots();
        Analytics.getInstance().logUnlockSlot(slot, this.slotIndex);
    }

    public void open() {
        // The no button has a null listener, so choosing it just closes the prompt with no further
        // action.
        new KeyAwareDialogBuilder(owner.getContext()).setMessage(
                "Would you like to unlock this nursery slot for " + slot
                        + "?").setPositiveButton(android.R.string.yes,
                new UnlockConfirmListener(this)).setNegativeButton(
                android.R.string.no, null).show();
    }
}
