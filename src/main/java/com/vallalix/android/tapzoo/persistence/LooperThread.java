/*
 * Prepares this thread's Looper, publishes it to the owner under looperLock, wakes any getLooper()
 * callers waiting for it, then blocks running the message loop.
 */
package com.vallalix.android.tapzoo.persistence;

import android.os.Looper;

class LooperThread extends Thread {
    final BackgroundThread owner;
    LooperThread(BackgroundThread owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public void run() {
        Looper.prepare();
        synchronized (owner.looperLock) {
            owner.looper = Looper.myLooper();
            owner.looperLock.notifyAll();
        }
        Looper.loop();
    }
}
