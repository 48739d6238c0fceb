package com.vallalix.android.tapzoo.model;

/**
 * A GameGridObserver that does nothing; subclasses override the events they care about.
 */
public class ListenerAdapter implements GameGridObserver {
    /**
     * Every event is a no-op here, so an override need not call super.
     */
    @Override
    public void onGridLoaded() {
    }

    @Override
    public void onObjectAdded(GridObject object) {
    }

    @Override
    public void onObjectRemoved(GridObject object) {
    }
}
