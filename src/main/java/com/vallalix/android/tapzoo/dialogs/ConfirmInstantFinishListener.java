/*
 * Positive-button handler for the instant-finish prompt. It charges the current finish cost and
 * harvests the egg, or offers a currency purchase when the player cannot pay.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

class ConfirmInstantFinishListener extends DialogClickAdapter {
    final NurseryDialog owner;
    final BreedingSlot animal;

    ConfirmInstantFinishListener(final NurseryDialog owner,
            final BreedingSlot animal) {
        this.owner = owner;
        this.animal = animal;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        // The cost is recomputed at click time, so it reflects the time left when the player
        // confirms, not when the prompt opened.
        CurrencyAmount finishCost = owner.getFinishCost(animal);
        if (owner.player.canAffordAmount(finishCost)) {
            owner.player.deductAmount(finishCost);
            Analytics.getInstance().logInstantFinish(finishCost, animal);
            owner.harvestEgg(animal);
            // Notifications are rescheduled after the harvest so the alarm reflects only the slots
            // still breeding.
            owner.scheduleHatchNotifications();
        } else {
            // The message names the currency of the cost, so the purchase offer matches what the
            // player is short of.
            PurchaseConfirmation pc = new PurchaseConfirmation(
                    owner.activity,
                    "You don't have enough "
                            + finishCost.getCurrency().names.fourth
                            + " to instantly finish breeding. Would you like to get more "
                            + finishCost.getCurrency().names.fourth
                            + "?", owner.player, owner.breedingState,
                    owner.purchases);
            pc.open();
        }
        owner.updateInfoText();
        // Busy is cleared on both paths so a later tap on a breeding slot can open the prompt
        // again.
        owner.busy = false;
    }
}
