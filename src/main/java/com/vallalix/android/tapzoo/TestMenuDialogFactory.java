/*
 * Builds the test menu dialog by reflection, falling back to an error dialog with an OK button if
 * that fails.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.util.DialogHelper;
import com.vallalix.android.tapzoo.util.Logger;

class TestMenuDialogFactory extends DialogOpener {
    final ZooHudLayer gameScreen;

    TestMenuDialogFactory(ZooHudLayer gameScreen, ZooActivity activity) {
        super(activity);
        this.gameScreen = gameScreen;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        Dialog dialog;
        try {
            // The test dialog class is looked up by name.
            Class cls = Class.forName("com.vallalix.android.tapzoo.testmenu."
                    + "TestDialog");
            // Needs a public constructor taking (Context, ZooActivity), and the activity fills
            // both. Any exception, such as a missing class or constructor, lands in the catch
            // below, where it is logged.
            dialog = (Dialog) cls.getConstructor(Context.class,
                    ZooActivity.class).newInstance(activity, activity);
        } catch (Exception e) {
            Logger.logError("test dialog", "Could not create test dialog", e);
            dialog = DialogHelper.createDialog(activity, android.R.string.ok,
                    "Error during test menu creation");
        }
        return dialog;
    }
}
