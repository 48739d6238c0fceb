/*
 * Runnable queued by BasePersister.persist that calls the persister's save on the persistence
 * executor's thread.
 */
package com.vallalix.android.tapzoo.persistence;

class SaveTask implements Runnable {
  final BasePersister persister;
  final Object data;

  SaveTask(final BasePersister persister, final Object data) {
    this.persister = persister;
    this.data = data;
  }

  @Override
  public void run() {
    persister.save(data);
  }
}
