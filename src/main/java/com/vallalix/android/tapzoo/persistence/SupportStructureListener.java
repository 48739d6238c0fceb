package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.model.PlacedItem2;

/**
 * State listener for changes to SupportStructures. All changes cause the structure to be persisted.
 */
class SupportStructureListener implements ChangeListener {
    /**
     * One listener per item; it keeps both references for its lifetime.
     */
    final SupportStructurePersister persister;
    final PlacedItem2 item;

    SupportStructureListener(SupportStructurePersister persister,
            PlacedItem2 item) {
        this.persister = persister;
        this.item = item;
    }

    @Override
    public void notifyChanged() {
        // Writes synchronously through persist, unlike the trash listener, which enqueues a
        // background write.
        persister.persist(this.item);
    }

}
