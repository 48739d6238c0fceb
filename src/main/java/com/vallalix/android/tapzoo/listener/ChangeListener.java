package com.vallalix.android.tapzoo.listener;

/**
 * Told whenever the object it listens to changes.
 */
public interface ChangeListener {
    /**
     * Carries no detail of what changed; the listener reads the object's state.
     */
    void notifyChanged();
}
