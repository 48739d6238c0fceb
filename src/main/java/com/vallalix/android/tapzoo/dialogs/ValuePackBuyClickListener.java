/*
 * Buy action of the value pack overlay: runs the dialog's onBuy and then dismisses the dialog.
 */
package com.vallalix.android.tapzoo.dialogs;

class ValuePackBuyClickListener implements Runnable {
    final ValuePackDialog host;

    ValuePackBuyClickListener(ValuePackDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.onBuy.run();
        host.dismiss();
    }
}
