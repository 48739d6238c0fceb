package com.vallalix.android.tapzoo.model;

/**
 * Told the game time on every tick of the Clock.
 */
public interface TimeListener {
    /**
     * Called on every tick, not only on change, so it should return quickly.
     */
    void onTimeChanged(long now);
}
