package com.vallalix.android.tapzoo.persistence;

/**
 * Calls the persister's writeRecord on the background thread.
 */
class AfterSaveTask implements Runnable {
  /**
   * The task holds the persister and the data given to it, to write when the queue reaches it.
   */
  final BasePersister persister;
  final Object data;

  AfterSaveTask(final BasePersister persister, final Object data) {
    this.persister = persister;
    this.data = data;
  }

  @Override
  public void run() {
    persister.writeRecord(data);
  }
}
