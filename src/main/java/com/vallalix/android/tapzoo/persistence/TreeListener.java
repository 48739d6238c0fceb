package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.model.PlacedBuilding;

/**
 * State listener for changes to PlacedTrees. All changes cause the tree to be persisted.
 */
class TreeListener implements ChangeListener {
    final TreePersister persister;
    final PlacedBuilding tree;

    TreeListener(TreePersister persister, PlacedBuilding tree) {
        this.persister = persister;
        this.tree = tree;
    }

    @Override
    public void notifyChanged() {
        // Writes synchronously on each change, on the notifying thread.
        persister.persist(this.tree);
    }
}
