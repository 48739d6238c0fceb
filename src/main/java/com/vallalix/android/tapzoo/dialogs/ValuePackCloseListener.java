/*
 * Close action of the value pack overlay: dismisses it without running the buy action.
 */
package com.vallalix.android.tapzoo.dialogs;

class ValuePackCloseListener implements Runnable {
    final ValuePackDialog host;

    ValuePackCloseListener(ValuePackDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.dismiss();
    }
}
