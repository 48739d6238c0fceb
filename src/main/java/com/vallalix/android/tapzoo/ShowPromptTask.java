/*
 * Guarded task that opens a limited-time offer dialog on the owner activity for the animal type
 * fixed at construction.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialogs.LimitedTimeOfferDialog;
import com.vallalix.android.tapzoo.model.AnimalType;

class ShowPromptTask extends ShutdownGuardRunnable {
    final ZooActivity owner;
    final AnimalType action;

    ShowPromptTask(ZooActivity owner, ZooActivity activity, AnimalType action) {
        super(activity);
        this.owner = owner;
        this.action = action;
    }

    @Override
    protected void execute() {
        new LimitedTimeOfferDialog(ShowPromptTask.this.owner)
        .showOffer(action);
    }
}
