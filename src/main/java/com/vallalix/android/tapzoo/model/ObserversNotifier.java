/*
 * Runnable given to each added slot so that slot changes notify the manager's listener.
 */
package com.vallalix.android.tapzoo.model;

class ObserversNotifier implements Runnable {
	final BreedingSlots manager;

	ObserversNotifier(BreedingSlots manager) {
	  this.manager = manager;
	}

	@Override
	public void run() {
	  manager.notifyObservers();
	}
}
