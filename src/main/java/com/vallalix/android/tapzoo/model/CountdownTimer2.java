package com.vallalix.android.tapzoo.model;

/**
 * A Clock listener that counts down to a finish time: each tick hands the milliseconds left (negative
 * once the time has passed) to onTick. Without start the finish time is 0.
 */
public abstract class CountdownTimer2 implements TimeListener {
    private long finishTime;

    /**
     * Sets the finish time and tells the subclass through onReset.
     */
    public void start(long finishTime) {
        this.finishTime = finishTime;
        onReset(finishTime);
    }

    @Override
    public void onTimeChanged(long now) {
        // Finish 10,000 at time 9,000 gives 1,000; at 11,000 it gives -1,000, and ticks keep
        // coming until the timer is removed from the Clock.
        onTick(finishTime - now);
    }

    protected abstract void onTick(long millisUntilFinished);

    protected void onReset(long finishTime) {
    }
}
