/*
 * No-op task, shared as the placeholder action wherever a Runnable is required.
 */
package com.vallalix.android.tapzoo.dialogs;

final class EmptyRunnable implements Runnable {
    @Override
    public void run() {
    }
}
