package com.vallalix.android.tapzoo.persistence;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Class for encapsulating a background thread.
 */
public class BackgroundThread {
    /**
     * Set once by LooperThread; until then getLooper blocks on looperLock.
     */
    Looper looper;     // Message loop of the thread
    final Object looperLock = new Object();
    /**
     * Cleared by flush() and set by FlushMarker when it reaches the front of the queue.
     */
    boolean flushed; // State flag to signal when the flush function should return
    final Object flushLock = new Object();
    private boolean paused; // True while posted tasks are queued instead of being run
    private final Object pauseLock = new Object();


    private ThreadLocal<Handler> handlers = new ThreadLocal<Handler>();

    private ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>();

    public BackgroundThread(String name) {
        Thread looperThread = new LooperThread(this, getClass().getSimpleName() + " for " + name);
        looperThread.setDaemon(true);
        looperThread.start();
    }

    /**
     * Drain pending tasks into the thread's message queue.
     */
    private void drainPending() {
        // Tasks are posted in the order they were queued, so pausing keeps their order.
        while (pendingTasks.size() > 0) {
            Runnable task = pendingTasks.poll();
            if (task != null) {
                new Handler(getLooper()).post(task);
            }
        }
    }

    /**
     * Flush the thread (wait for all the tasks that have been added to it's message queue)
     */
    public void flush() {
        synchronized(flushLock) {
            flushed = false;
            drainPending();
            // The looper runs tasks in order, so when the marker runs, every task posted before it
            // has finished.
            new Handler(getLooper()).post(new FlushMarker(this));
            while (!flushed) {
                try {
                    flushLock.wait();
                } catch (InterruptedException e) {
                    // Don't care
                }
            }
        }
    }

    /**
     * Returns a handle to the thread.
     * NOTE: A separate handler is created for each calling thread
     */
    public Handler getHandler() {
        // Each calling thread gets its own Handler, held in a ThreadLocal.
        if (handlers.get() == null) {
            handlers.set(new Handler(getLooper()));
        }
        return handlers.get();
    }

    /**
     * Returns the looper of this thread, waiting until it has been created.
     */
    protected Looper getLooper() {
        synchronized (looperLock) {
            while (looper == null) {
                try {
                    looperLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        return looper;
    }


    /**
     * Post a task to the thread. If the thread is paused,  it will be put into pending queue.
     */
    public void post(Runnable r) {
        // Holding pauseLock makes the paused check and the queue or post a single step against
        // pause() and resume().
        synchronized (pauseLock) {
            if (paused) {
                pendingTasks.add(r);
            } else {
                new Handler(getLooper()).post(r);
            }
        }
    }

    /**
     * Set the thread into pause state.
     */
    public void pause() {
        synchronized(pauseLock) {
            paused = true;
        }
        // Flushing here means no task posted before the pause is still running when pause()
        // returns.
        flush();
    }


    /**
     * Resume the thread.
     */
    public void resume() {
        synchronized(pauseLock) {
            // Draining before clearing paused keeps queued tasks ahead of any posted after the
            // resume.
            drainPending();
            paused = false;
        }
    }
}
