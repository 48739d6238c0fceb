package com.vallalix.android.tapzoo.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's time: the device time advanced by the server's offset, which the database keeps so
 * that a start without the server still runs on the server's time. About once a second, on the main looper, every registered TimeListener (and so every
 * CountdownTimer2) is told the game time. Ticking starts when a listener is added or the server
 * time is set, and ends with stop().
 */
public class Clock {
    private static final long TICK_MILLIS = 1000L;
    private static Clock instance;

    private final List<TimeListener> listeners = new ArrayList<TimeListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = new ClockTick(this);
    /**
     * 0 until setServerTime or setAdvanceBy, so game time is then device time.
     */
    private long advanceBy;
    private boolean available;
    private boolean running;

    public static synchronized Clock getInstance() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance;
    }

    /**
     * The game time in milliseconds.
     */
    public static long getTimeInMillis() {
        return getInstance().getTime();
    }

    public static long now() {
        return getTimeInMillis();
    }

    public static long currentMillis() {
        return getTimeInMillis();
    }

    /**
     * The device's own time, for alarms.
     */
    public static long getSystemTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getTime() {
        return System.currentTimeMillis() + advanceBy;
    }

    public long currentTimeMillis() {
        return getTime();
    }

    /**
     * Moves the game time to the server's time and starts ticking.
     */
    public void setServerTime(long serverTimeMillis) {
        // Server at 1,000,500 with the device at 1,000,000 gives 500; game time then stays 500 ms
        // ahead as the device clock moves.
        advanceBy = serverTimeMillis - System.currentTimeMillis();
        available = true;
        start();
    }

    /**
     * True once the server time is known.
     */
    public boolean isAvailable() {
        return available;
    }

    /** How far the game time runs ahead of the device's time. */
    public long getAdvanceBy() {
        return advanceBy;
    }

    /**
     * Unlike setServerTime, this neither marks the time available nor starts ticking.
     */
    public void setAdvanceBy(long advanceBy) {
        this.advanceBy = advanceBy;
    }

    /**
     * Null is ignored; adding a listener twice registers it once.
     */
    public synchronized void addListener(TimeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Starts ticking even when the listener is null or already added.
        start();
    }

    public synchronized void removeListener(TimeListener listener) {
        listeners.remove(listener);
    }

    public void addTimer(CountdownTimer2 timer) {
        addListener(timer);
    }

    public void removeTimer(CountdownTimer2 timer) {
        removeListener(timer);
    }

    /**
     * Stops ticking; the listeners stay registered and tick again once the clock starts.
     */
    public synchronized void stop() {
        running = false;
        // Removing the pending tick ends the chain; a tick already running stops at its running
        // check.
        handler.removeCallbacks(tickTask);
    }

    private synchronized void start() {
        if (!running) {
            running = true;
            // The first tick comes one second after start, not at once.
            handler.postDelayed(tickTask, TICK_MILLIS);
        }
    }

    private synchronized boolean isListening(TimeListener listener) {
        return listeners.contains(listener);
    }

    /**
     * Tells every listener the time; a listener may add or remove listeners while being told.
     */
    void tick() {
        List<TimeListener> current;
        synchronized (this) {
            if (!running) {
                return;
            }
            // A copy, so listeners may add or remove listeners while being told without breaking
            // the loop.
            current = new ArrayList<TimeListener>(listeners);
            // Posted before the listeners run, so the next tick is one second after this one
            // begins.
            handler.postDelayed(tickTask, TICK_MILLIS);
        }
        // Every listener gets the same time in one tick.
        long now = getTime();
        for (TimeListener listener : current) {
            // Listeners run outside the lock so they may call addListener and removeListener; one
            // removed earlier in this tick is skipped.
            if (isListening(listener)) {
                listener.onTimeChanged(now);
            }
        }
    }
}
