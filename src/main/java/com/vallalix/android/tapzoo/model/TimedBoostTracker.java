/*
 * Holds a boost level and an expiry time, and answers whether the boost is running or in effect
 * for the current player. For a boost that can expire, it registers a BoostExpiryTimer with the
 * shared clock, which tells the listeners held here once the time has passed.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.listener.ChangeListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks a boost that may expire at a given time.
 */
public class TimedBoostTracker {
    private ZooActivity activity;
    private int boostLevel;
    /**
     * Clock time in milliseconds; 0 means the boost never expires.
     */
    private long expiresAt;
    Set<ChangeListener> listeners = new HashSet<ChangeListener>();
    CountdownTimer2 expiryTimer;

    public TimedBoostTracker(ZooActivity activity, int boostLevel, long expiresAt) {
        this.activity = activity;
        this.boostLevel = boostLevel;
        this.expiresAt = expiresAt;
        // No timer is created for a zero level or for a boost that never expires, since neither
        // would ever change state.
        if (boostLevel > 0 && expiresAt != 0) {
            expiryTimer = new BoostExpiryTimer(this);
            Clock.getInstance().addTimer(expiryTimer);
        }
    }

    private boolean isPlayerEligible() {
        // Eligibility needs an overlay player who has finished every early event or has reached
        // level 3.
        return activity.getOverlayPlayer() != null && activity.getOverlayPlayer().hasCompletedAllEarly();
    }

    final boolean isNotExpired() {
        return expiresAt == 0 || Clock.getTimeInMillis() < expiresAt;
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public boolean isEffective() {
        return boostLevel > 0 && isNotExpired() && isPlayerEligible();
    }

    /**
     * Whether the boost is active, regardless of the player's eligibility.
     */
    public boolean isRunning() {
        return boostLevel > 0 && isNotExpired();
    }

    public int getBoostLevel() {
        return boostLevel;
    }
}
