package com.vallalix.android.tapzoo.model;

/**
 * Told what happens on a GameGrid. Only the object events must be implemented; the others do
 * nothing unless overridden.
 */
public interface GameGridObserver {
    /** All stored objects are on the grid. */
    void onGridLoaded();

    /**
     * Called once the object is listed and, if it had never been placed, marked placed.
     */
    void onObjectAdded(GridObject object);

    /**
     * Called once the object is off the list and marked inactive and deleted; onGridUpdate follows
     * for the same observer.
     */
    void onObjectRemoved(GridObject object);

    /** The grid is no longer in play. */
    default void onGridUnloaded() {
    }

    /** The map changed (a land upgrade was applied). */
    default void onGridChanged() {
    }

    /** The path around the map changed with it. */
    default void onPathChanged() {
    }

    /** New land was added to the zoo. */
    default void onEvent() {
    }

    /** A timed land upgrade finished. */
    default void onLandReady() {
    }

    /** The grid's own stored state (map, upgrade time) changed. */
    default void onChange() {
    }

    /** An object left the grid for good, so its stored row goes. */
    default void onGridUpdate(GridObject object) {
    }
}
