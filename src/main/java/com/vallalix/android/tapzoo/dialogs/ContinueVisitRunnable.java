/*
 * Runs after an animal purchase from the game list: calls the screen's onFinish if one was given,
 * then closes the screen through dismissAndRun.
 */
package com.vallalix.android.tapzoo.dialogs;

class ContinueVisitRunnable implements Runnable {
  final GameListItemClickListener parent;

  ContinueVisitRunnable(GameListItemClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    if (parent.screen.onFinish != null) {
      parent.screen.onFinish.run();
    }
    this.parent.screen.dismissAndRun();
  }
}
