/*
 * Message dialog asking the player to turn on reminders, which are held as the activity's
 * observable flags. showIfNeeded decides when it opens. Confirming sets every flag, and cancelling
 * clears every flag before dismissing. The message text depends on whether this is the first-time
 * prompt and whether any flag is on.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.Bundle;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.ObservableFlags;

public class RemindersDialog extends MessageDialog {
    /**
     * True for the first-time prompt. It selects the congratulatory text, but only while at least
     * one flag is set.
     */
    private boolean congratulatory;

    public RemindersDialog(ZooActivity activity, boolean firstTimeday) {
        super(activity);
        this.congratulatory = firstTimeday;
    }
    public static void showIfNeeded(ZooActivity activity, boolean firstTimeDialog) {
        ObservableFlags model = activity.getFlags();
        // Example: with all flags off, the dialog opens in either mode; with all flags on, it
        // opens only for the first-time prompt; with a mix of on and off, it never opens.
        if (model.noneSet() || (firstTimeDialog && model.areAllSet())) {
            new RemindersOpener(activity, firstTimeDialog).run();
        }
    }

    final void disableReminders() {
        activity.getFlags().setAll(false);
    }

    @Override
    public String getTitleText() {
        return "Enable Reminders?";
    }

    @Override
    protected void onConfirm() {
        activity.getFlags().setAll(true);
        // The flags are set before the base confirm handling runs.
        super.onConfirm();
    }

    @Override
    public String getMessageText() {
        ObservableFlags model = activity.getFlags();
        if (congratulatory && !model.noneSet()) {
            return "Congratulations on starting your adventure! Notifications"
            + " will help you stay informed of important events when you're not "
            + "around. Select \"OK\" to enable them now.<br/><br/> "
            + "If you ever change your mind, visit the Settings page of "
            + "the Main Menu.";
        }
        return "We've noticed that your notifications are off, but you seem to be"
        + " enjoying the game! Select \"OK\" to enable them and be alerted about"
        + " important events!<br/><br/> "
        + " Remember, you can always change your notification settings from the Settings page of "
        + "the Main Menu.";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the cancel button and wires it to CancelClickListener; super.onCreate runs first,
        // so the view can be found.
        showCancelButton();
        findViewById(R.id.cancel).setOnClickListener(
                new CancelClickListener(this));
    }

}
