package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialogs.LimitedTimeOfferDialog;
import com.vallalix.android.tapzoo.model.AnimalType;

class ShowPromptTask extends ShutdownGuardRunnable {
    final ZooActivity activity2;
    final AnimalType action;

    /**
     * Two activities are taken: the guard is built on the second, the dialog on the first.
     */
    ShowPromptTask(ZooActivity activity2, ZooActivity activity, AnimalType action) {
        super(activity);
        this.activity2 = activity2;
        this.action = action;
    }

    @Override
    protected void execute() {
        // Shows the limited-time offer for the given animal type.
        new LimitedTimeOfferDialog(ShowPromptTask.this.activity2)
        .showOffer(action);
    }
}
