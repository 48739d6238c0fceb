/*
 * Builds a full-screen settings dialog with four notification checkboxes. Each box is seeded from
 * the shared ObservableFlags and then bound to a listener that writes toggles back into that same
 * object, so anything else holding the flags sees changes made here.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.Context;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.ObservableFlags;

public class SettingsDialog extends ClosableDialog {

    public SettingsDialog(Context context, ObservableFlags settings) {
        super(context);
        // Passing the flag as both value and mask turns full-screen on without changing any other
        // window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tapzoo_settings_dialog);
        setTitle("Settings");
        CheckBox breednotif = (CheckBox) findViewById(R.id.breeding_notifications_enabled);
        // Each box gets its value before its listener is attached, so seeding the box does not
        // write back into the flags. The same order is kept for all four boxes.
        breednotif.setChecked(settings.isBreedingNotificationsEnabled());
        breednotif.setOnCheckedChangeListener(new BreedingNotificationListener(this, settings));
        CheckBox xbreednotif = (CheckBox) findViewById(R.id.crossbreeding_notifications_enabled);
        xbreednotif.setChecked(settings.isCrossbreedingNotificationsEnabled());
        xbreednotif.setOnCheckedChangeListener(new CrossbreedingNotificationListener(this, settings));
        CheckBox harvestnotif = (CheckBox) findViewById(R.id.harvest_notifications_enabled);
        harvestnotif.setChecked(settings.isHarvestNotificationsEnabled());
        harvestnotif.setOnCheckedChangeListener(new HarvestNotificationListener(this, settings));
        CheckBox ltonotif = (CheckBox) findViewById(R.id.lto_notifications_enabled);
        ltonotif.setChecked(settings.isLtoNotificationsEnabled());
        ltonotif.setOnCheckedChangeListener(new LtoNotificationListener(this, settings));
    }

}
