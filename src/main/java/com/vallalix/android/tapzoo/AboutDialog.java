/*
 * Shows an About dialog built from the about layout. It either wires the exit view to a throttled
 * listener that dismisses the dialog, or hides that view when back buttons are off. It then fills
 * text views with device identifiers and the configured store's display name, and appends the
 * installed package's version name to the title text.
 */
package com.vallalix.android.tapzoo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallalix.android.tapzoo.dialogs.ClosableDialog;
import com.vallalix.android.tapzoo.util.DeviceId;

public class AboutDialog extends ClosableDialog {

    public AboutDialog(ZooActivity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this call has to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.about_dialog);

        if (Feature.BackButtons.enabled) {
            findViewById(R.id.about_exit).setOnClickListener(new AboutExitListener(this));
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so the other views
            // don't shift.
            findViewById(R.id.about_exit).setVisibility(View.INVISIBLE);
        }

        ((TextView) findViewById(R.id.about_android_id)).setText(String.format("Android ID: %s\nHardware ID: %s", DeviceId.getCachedId(), DeviceId.getTapjoyId()));
        ((TextView) findViewById(R.id.about_iap)).setText("In-App Purchases Powered by " + ZooConfig.store.displayName);

        TextView title = (TextView) findViewById(R.id.about_title);


        // The title's layout text acts as a prefix for the version name; if the package lookup
        // fails, the title keeps only that prefix.
        try {
            title.setText(
                    title.getText() +
                            getContext().getApplicationContext().getPackageManager()
                                    .getPackageInfo(getContext().getPackageName(), 0).versionName
            );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
