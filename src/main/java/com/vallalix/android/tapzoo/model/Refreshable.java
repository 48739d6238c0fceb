package com.vallalix.android.tapzoo.model;

/**
 * Refreshed when the player's inventory changes.
 */
public interface Refreshable {
    /**
     * Cause the object to refresh
     */
    void refresh();
}
