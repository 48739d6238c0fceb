/*
 * Drives a push message end to end under Robolectric. The helper broadcasts it, checks that a
 * service was started, runs that service with the started intent, and returns the notification
 * manager. Each test then counts and reads the notifications posted.
 */
package com.vallalix.android.tapzoo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push message reaches the game through the manifest's C2DM receiver, which starts the
 * AndroidNotifications service; its "p" payload becomes a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationsTest {

    /** Broadcasts a push message as the push service does and runs the service it starts. */
    private NotificationManager push(Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries the receive action and the app's package as its category, which is
        // what the receiver is matched on.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()));
        // Delivering the broadcast needs the main looper idled; until then the receiver has not
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails here if the receiver started no service.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);

        // Robolectric does not run a started service by itself, so it is built with the started
        // intent and given one start command (flags 0, start id 1).
        Robolectric.buildService(AndroidNotifications.class, started).create().startCommand(0, 1);
        // Every looper is idled, not just the main one, so work the service posts to any handler
        // thread finishes before the check.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushWithPayloadPostsItsMessage() {
        NotificationManager manager = push(new Intent().putExtra("m", "refresh")
                .putExtra("p", "{\"t\":\"Your zoo is open\",\"msg\":\"New animals arrived\"}"));

        // Exactly one notification, under id 1.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Your zoo is open", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New animals arrived", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushWithoutPayloadPostsNothing() {
        NotificationManager manager = push(new Intent().putExtra("m", "refresh"));

        // Without a "p" extra nothing is posted.
        assertEquals(0, shadowOf(manager).size());
    }
}
