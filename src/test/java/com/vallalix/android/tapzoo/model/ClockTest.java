/*
 * Robolectric tests of the Clock singleton. Timers added to it tick as the main looper advances
 * and stop once removed. A server time shifts the game time by its difference from the system
 * time. The clock is stopped before each test because it is shared by the whole run.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    /**
     * Counts onTick calls and keeps the remaining time from the last one.
     */
    private static class CountingTimer extends CountdownTimer2 {
        int ticks;
        long lastRemaining;

        @Override
        protected void onTick(long millisUntilFinished) {
            ticks++;
            lastRemaining = millisUntilFinished;
        }
    }

    @Before
    public void setUp() {
        Clock.getInstance().stop();
    }

    @Test
    public void ticksTimersAboutOnceASecondUntilRemoved() {
        Clock clock = Clock.getInstance();
        CountingTimer timer = new CountingTimer();
        // The timer ends 60 s after the current game time.
        timer.start(Clock.getTimeInMillis() + 60000);
        clock.addTimer(timer);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // 3100 ms of looper time gives ticks at about 1, 2 and 3 seconds, three in all.
        assertEquals(3, timer.ticks);
        assertTrue(timer.lastRemaining > 0 && timer.lastRemaining <= 60000);

        clock.removeTimer(timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After removal, two more seconds add no tick.
        assertEquals(3, timer.ticks);
    }

    @Test
    public void serverTimeMovesTheGameTime() {
        Clock clock = Clock.getInstance();
        clock.setServerTime(System.currentTimeMillis() + 3600000L);
        long ahead = Clock.getTimeInMillis() - System.currentTimeMillis();
        // The server is set one hour (3,600,000 ms) ahead; 10 s of slack allows for the time taken
        // between the calls.
        assertTrue(ahead > 3590000L && ahead <= 3600000L);
        assertTrue(clock.isAvailable());
        // The offset is reset so later tests see game time close to system time.
        clock.setServerTime(System.currentTimeMillis());
    }
}
