package com.vallalix.android.tapzoo;

/**
 * Runnable that closes its popup panel; PopupPanel registers it as the close button's touch
 * action.
 */
class PanelCloseAction implements Runnable {
    final PopupPanel p;
    PanelCloseAction(PopupPanel p) { this.p = p; }

    public void run() {
        p.close();
    }
}
