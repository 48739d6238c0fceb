/*
 * Mirrors the breeding-notifications checkbox into the shared settings flags. SettingsDialog
 * creates one of these for each dialog and registers it after giving the box its starting state.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.ObservableFlags;

class BreedingNotificationListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;
    final ObservableFlags settings;

    BreedingNotificationListener(SettingsDialog dialog, ObservableFlags settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        // Runs on every toggle and writes the new state straight into the flags.
        settings.setBreedingNotificationsEnabled(checked);
    }
}
