/*
 * Runnable that confirms one notification id through the handler's billing connection;
 * GoogleIapHandler posts it to a background thread after each purchase state change.
 */
package com.vallalix.android.tapzoo.iap.google;

/**
 * Confirm a notification.
 */
class ConfirmNotificationTask implements Runnable {

    final GoogleIapHandler handler;
    final String notificationId;

    ConfirmNotificationTask(GoogleIapHandler handler, String notificationId) {
        this.handler = handler;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        handler.billingConnection.confirmNotification(notificationId);
    }
}
