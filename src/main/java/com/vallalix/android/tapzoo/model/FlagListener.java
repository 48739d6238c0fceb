package com.vallalix.android.tapzoo.model;

/**
 * Observer interface notified whenever a flag of an ObservableFlags changes.
 */
public interface FlagListener {
    /**
     * Called after any flag change; it carries no detail of which flag changed.
     */
    public void onFlagsChanged();
}
