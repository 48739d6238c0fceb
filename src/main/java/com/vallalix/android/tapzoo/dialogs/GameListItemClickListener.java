/*
 * Handles a tap on an animal in the game list: an animal that already has a cage goes to the visit
 * callback and the screen closes; otherwise a purchase dialog opens, whose follow-up runs the
 * screen's onFinish and then closes it.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

class GameListItemClickListener extends ThrottledItemClickListener {
  final GameListScreen screen;

  GameListItemClickListener(GameListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view,
                             int position, long id) {
    com.vallalix.android.tapzoo.model.AnimalType type = (com.vallalix.android.tapzoo.model.AnimalType) parent
        .getAdapter().getItem(position);
    // Purchased
    if (this.screen.game.getGameGrid().findCage(type) != null) {
      this.screen.visitCallback.onAnimalSelected(type);
      this.screen.dismissAndRun();
    } else {
      new AnimalPurchaseDialog(this.screen.activity, new ContinueVisitRunnable(
          this), type).show();
    }
  }
}
