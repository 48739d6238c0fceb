/*
 * Mirrors the crossbreeding-notifications checkbox into the shared settings flags. SettingsDialog
 * attaches it only after the box has been given its current value.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.ObservableFlags;

class CrossbreedingNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;
    final ObservableFlags settings;

    CrossbreedingNotificationListener(SettingsDialog dialog,
            ObservableFlags settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        // Runs on every toggle and writes the box's new state through with no other check.
        settings.setCrossbreedingNotificationsEnabled(checked);
    }
}
