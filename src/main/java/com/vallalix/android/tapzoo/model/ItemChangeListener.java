/*
 * Reruns the achievement update whenever grid contents change. An added object counts only once it
 * is placed and not deleted, and objects that need it get the manager's change listener, so their
 * later changes also trigger updates.
 */
package com.vallalix.android.tapzoo.model;

class ItemChangeListener implements GameGridObserver {
	final AchievementManager manager;

	ItemChangeListener(final AchievementManager manager) {
		this.manager = manager;
	}

	@Override
	public void onGridLoaded() {
	}

	@Override
	public void onObjectAdded(GridObject gridObject) {
		if (!gridObject.isDeleted() && !gridObject.isBeingPlaced()) {
			manager.update();
			if (gridObject.needsChangeListener()) {
				gridObject.addChangeListener(manager.changeListener);
			}
		}
	}

	@Override
	public void onObjectRemoved(final GridObject gridObject) {
		manager.update();
	}

	@Override
	public void onGridChanged() {
		manager.update();
	}
}
