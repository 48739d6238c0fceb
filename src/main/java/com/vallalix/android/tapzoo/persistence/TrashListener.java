package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.model.TrashItem;

/**
 * State listener for changes to TrashItems. All changes cause a write to be enqueued.
 */
class TrashListener implements ChangeListener {
    final TrashPersister persister;
    final TrashItem trash;

    TrashListener(TrashPersister persister, TrashItem trash) {
        this.persister = persister;
        this.trash = trash;
    }

    @Override
    public void notifyChanged() {
        // Enqueues rather than writes now, so rapid changes do not block the caller.
        persister.writeInBackground(this.trash);
    }

}
