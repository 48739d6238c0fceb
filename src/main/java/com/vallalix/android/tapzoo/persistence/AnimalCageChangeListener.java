/*
 * Ties one cage to its persister, so every change notification from that cage calls persist with
 * the cage captured at construction.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.model.AnimalCage;

class AnimalCageChangeListener implements ChangeListener {
    final AnimalCagePersister persister;
    final AnimalCage cage;
    AnimalCageChangeListener(AnimalCagePersister persister, AnimalCage cage) {
        this.persister = persister;
        this.cage = cage;
    }
    @Override
    public void notifyChanged() {
        persister.persist(cage);
    }
}
