package com.vallalix.android.tapzoo.model;

/**
 * Runs one tick of the clock on the main looper.
 */
class ClockTick implements Runnable {
    final Clock clock;

    ClockTick(Clock clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        // Clock.tick decides whether another tick is posted.
        clock.tick();
    }
}
