/*
 * Keeps one GameGrid's stored data in step with the model: a general change saves the whole grid
 * through the persister it was built with, while a grid update passes just the changed object to
 * the database helper singleton.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.ListenerAdapter;

class GameGridListener extends ListenerAdapter {
  final GameGridPersister persister;
  final GameGrid gameGrid;

  GameGridListener(GameGridPersister persister, GameGrid gg)
  {
    this.persister = persister;
    this.gameGrid = gg;
  }

  @Override
  public void onChange() {
    persister.persist(gameGrid);
  }

  @Override
  public void onGridUpdate(GridObject gridObject) {
    // Goes through the helper singleton, not this persister's table; the object's row is deleted.
    TapZooDatabaseHelper.getInstanceWithoutContext().persistGridObject(gridObject);
  }
}
