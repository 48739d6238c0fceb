/*
 * flush() queues this last; when it runs, it sets owner.flushed under flushLock and wakes the
 * waiting flush() call.
 */
package com.vallalix.android.tapzoo.persistence;

class FlushMarker implements Runnable {
    final BackgroundThread owner;
    FlushMarker(BackgroundThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.flushLock) {
            owner.flushed = true;
            owner.flushLock.notifyAll();
        }
    }
}
