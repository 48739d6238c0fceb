/*
 * Sets a crossbreeding nest alarm, fires it at once through the shadow alarm manager, and inspects
 * what was posted. The database helper and resource loader need the application context first,
 * since the reminder flag lives in the database and the texts in shipped resources. Tear-down
 * flushes queued saves before closing the helper.
 */
package com.vallalix.android.tapzoo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CountdownTimer;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A crossbreeding nest's alarm, set by the game and delivered by the alarm manager, posts the
 * "Breeding-finished" notification unless the crossbreeding reminder is off.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayedNotificationAlarmTest {

    /**
     * Application shared by setup, the helper and the notification lookup.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ResourceLoader.setContext(app);
        // The helper is given its context here, so later calls can create it on demand.
        TapZooDatabaseHelper.setAppContext(app);
    }

    @After
    public void tearDown() {
        // Queued saves finish before the database closes, so none runs against a closed helper.
        PersistenceExecutor.getInstance().flush();
        // A test may never have created the helper, so it is closed only if it exists.
        if (TapZooDatabaseHelper.isInitialized()) {
            TapZooDatabaseHelper.getInstanceWithoutContext().close();
        }
    }

    /** Sets the alarm of nest 2 for a gorilla hatching in an hour and lets it go off. */
    private void scheduleAndDeliverNestAlarm() throws Exception {
        // The job ends one hour (3,600,000 ms) after the game clock's current time.
        BreedingSlot nest = new BreedingSlot();
        nest.attachJob(new CountdownTimer(AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false),
                Clock.getTimeInMillis() + 3600000L));
        // Nest index 2 must come back as the opened intent's extra.
        DelayedNotificationAlarm.scheduleNestAlarm(app, nest, 2);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // RTC is wall-clock time, not elapsed-since-boot time.
        assertEquals(AlarmManager.RTC, alarm.type);
        // Sending the pending intent delivers the alarm now instead of an hour later.
        alarm.operation.send();
        // The delivered broadcast is handled only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void nestAlarmPostsTheTemplateTextAndOpensTheNest() throws Exception {
        scheduleAndDeliverNestAlarm();

        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getNotification(1);
        // Title and text come from the "Breeding-finished" template, with the animal's name filled
        // in.
        assertEquals("Your baby Gorilla has hatched!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come and place it in your zoo.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent must open ZooActivity with the crossbreeding action and the nest
        // index; -1 marks a missing extra.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ZooActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName(), opened.getAction());
        assertEquals(2, opened.getIntExtra("NEST_INDEX", -1));
    }

    @Test
    public void crossbreedingReminderOffPostsNothing() throws Exception {
        // The flag is flushed to the database before the alarm fires, so the alarm sees it off.
        TapZooDatabaseHelper.getInstance(app).getObservableFlags().setCrossbreedingNotificationsEnabled(false);
        PersistenceExecutor.getInstance().flush();

        scheduleAndDeliverNestAlarm();

        // With the reminder off, the alarm posts nothing.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
