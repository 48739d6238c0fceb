/*
 * Countdown timer that waits for its tracker's boost to expire. On the first tick after that, it
 * tells the tracker's listeners and removes the tracker's timer from the shared clock.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.listener.ChangeListener;

// boost timer
class BoostExpiryTimer extends CountdownTimer2 {
    final TimedBoostTracker owner;

    BoostExpiryTimer(TimedBoostTracker owner) {
        this.owner = owner;
    }

    @Override
    protected void onTick(long millisUntilFinished) {
        if (!owner.isNotExpired()) {
            for (ChangeListener l : owner.listeners) {
                l.notifyChanged();
            }
            Clock.getInstance().removeTimer(owner.expiryTimer);
        }
    }
}
