/*
 * Change listener bound to one placed item; whenever it is notified of a change, it saves that
 * item through its NonInteractiveGridPersister.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.model.PlacedItem;

class GridObjectListener implements ChangeListener {
  final NonInteractiveGridPersister persister;
  final PlacedItem gridObject;

  GridObjectListener(NonInteractiveGridPersister persister, PlacedItem go) {
    this.persister = persister;
    this.gridObject = go;
  }

  @Override
  public void notifyChanged() {
    persister.persist(gridObject);
  }
}
