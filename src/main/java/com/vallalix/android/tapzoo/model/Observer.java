/*
 * Callback that PlayerState.notifyObservers calls after player state changes.
 */
package com.vallalix.android.tapzoo.model;

public interface Observer {
    void onChanged();
}
