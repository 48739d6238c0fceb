/*
 * Runnable that AnimalAction posts when no grid space fits the animal. On the main thread it shows
 * a yes/no dialog that names the animal and offers to buy land.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalType;

class NoPlacementPrompt implements Runnable {
    final AnimalAction owner;
    final ZooActivity activity;
    final AnimalType animal;

    NoPlacementPrompt(AnimalAction owner, ZooActivity activity,
            AnimalType animal) {
        this.owner = owner;
        this.activity = activity;
        this.animal = animal;
    }

    @Override
    public void run() {
        // KeyAwareDialogBuilder is assignable to AlertDialog.Builder, so the standard setters
        // below apply to it.
        AlertDialog.Builder builder = new KeyAwareDialogBuilder(activity);
        builder.setMessage("You don't have a place on your map to put a "
                + animal.getName()
                + ". Get more land, pick up trash, or rearrange your zoo! "
                + "Do you want to purchase land now?");
        // Yes opens the land upgrade flow through ConfirmBuyLand, and no only dismisses the
        // prompt.
        builder.setPositiveButton(android.R.string.yes, new ConfirmBuyLand(this));
        builder.setNegativeButton(android.R.string.no, new DeclineBuyLand(this));
        builder.show();
    }
}
