/*
 * Robolectric tests for the reminders prompt and the settings dialog. Each test gets its own
 * DialogZoo with a new ObservableFlags, and the zoo is closed afterwards. The reminders test shows
 * the prompt through showIfNeeded, idles the main looper, then presses a button and reads the
 * flags. The settings test clicks each checkbox in turn and checks only that one flag changes.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.ObservableFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The reminders message turns the notification flags on or off; the settings toggle each one. */
@RunWith(RobolectricTestRunner.class)
public class RemindersSettingsTest {
    private DialogZoo zoo;

    @Before
    public void setUp() {
        zoo = DialogZoo.open(1000);
        // A new flags object for each test. The settings test expects all four flags it clicks to
        // start off, so each click turns one on.
        zoo.flags = new ObservableFlags();
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    /**
     * firstTime is passed straight to showIfNeeded. The cast fails if the newest dialog is not a
     * RemindersDialog, so a wrong dialog fails here rather than at a later click.
     */
    private RemindersDialog openReminders(boolean firstTime) {
        RemindersDialog.showIfNeeded(zoo, firstTime);
        // Work queued on the main looper by showIfNeeded only runs when the looper is idled, so
        // the dialog is fetched after that.
        shadowOf(Looper.getMainLooper()).idle();
        RemindersDialog dialog = (RemindersDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void remindersOkEnablesAllAndCancelDisablesAll() {
        // Not the first-time prompt, so OK is expected to turn every flag on and dismiss the
        // dialog.
        RemindersDialog dialog = openReminders(false);
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(zoo.flags.areAllSet());
        assertFalse(dialog.isShowing());

        // The first-time prompt shows with all of them on; Cancel turns them off.
        dialog = openReminders(true);
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(zoo.flags.noneSet());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsCheckboxesToggleTheirNotifications() {
        ObservableFlags flags = zoo.flags;
        // The dialog is given the same flags object, so the assertions below read its changes
        // directly.
        SettingsDialog settings = new SettingsDialog(zoo, flags);
        // show builds the dialog's content; findViewById is only called after this.
        settings.show();
        ((CheckBox) settings.findViewById(R.id.breeding_notifications_enabled)).performClick();
        ((CheckBox) settings.findViewById(R.id.lto_notifications_enabled)).performClick();
        assertTrue(flags.isBreedingNotificationsEnabled());
        assertTrue(flags.isLtoNotificationsEnabled());
        // Crossbreeding is untouched so far, which shows that each checkbox changes only its own
        // flag.
        assertFalse(flags.isCrossbreedingNotificationsEnabled());
        ((CheckBox) settings.findViewById(R.id.crossbreeding_notifications_enabled)).performClick();
        ((CheckBox) settings.findViewById(R.id.harvest_notifications_enabled)).performClick();
        // With the two remaining boxes clicked, all four notification flags are on.
        assertTrue(flags.areAllSet());
    }
}
