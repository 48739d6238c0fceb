/*
 * Change listener that, on every change notification, passes its breeding slots to the NestTable
 * persister's persist method for saving.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.ChangeListener;

class PersistAction implements ChangeListener {
  final NestTable persister;
  final BreedingSlots data;

  PersistAction(NestTable persister, BreedingSlots data) {
    this.persister = persister;
    this.data = data;
  }

  @Override
  public void onChanged() {
    persister.persist(data);
  }
}
