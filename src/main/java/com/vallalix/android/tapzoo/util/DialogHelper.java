/*
 * Builds single-button dialogs with a KeyAwareDialogBuilder: the create methods return an unshown
 * Dialog, while the show methods hand the builder to the activity's UI thread. The resource-id
 * overloads resolve the button text and delegate to the String versions.
 */
package com.vallalix.android.tapzoo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;
import com.vallalix.android.tapzoo.dialogs.KeyAwareDialogBuilder;

/** Static methods for creating Android AlertDialog instances. */
public class DialogHelper {

    /** Does everything to build a dialog except create/show it. */
    private static AlertDialog.Builder buildDialog(Context context,
            String buttonText, String message,
            DialogClickAdapter onButtonPress,
            DialogClickAdapter onBackButtonPress) {
        AlertDialog.Builder builder = new KeyAwareDialogBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, onButtonPress);
        // The cancel listener handles the back button; null leaves the dialog with no action on
        // cancel.
        builder.setOnCancelListener(onBackButtonPress);
        return builder;
    }

    public static Dialog createDialog(Activity activity, int buttonTextResId,
            String message) {
        return createDialog(activity, activity.getString(buttonTextResId),
                message);
    }

    /** Create a basic Ok/Back button dialog without actions on button press. */
    public static Dialog createDialog(Activity activity, String buttonText,
            String message) {
        // With both callbacks null the button simply closes the dialog; the caller must show the
        // returned dialog.
        return buildDialog(activity, buttonText, message, null, null).create();
    }

    public static void showDialog(ZooActivity zooActivity, int buttonTextResId,
            String message, DialogClickAdapter onButtonPress,
            DialogClickAdapter onBackButtonPress) {
        showDialog(zooActivity, zooActivity.getString(buttonTextResId),
                message, onButtonPress, onBackButtonPress);
    }

    public static void showDialog(ZooActivity zooActivity, String buttonText,
            String message, DialogClickAdapter onButtonPress,
            DialogClickAdapter onBackButtonPress) {
        AlertDialog.Builder builder = buildDialog(zooActivity, buttonText,
                message, onButtonPress, onBackButtonPress);
        // The builder is prepared on the calling thread, but show runs later on the UI thread
        // through ShowDialogTask, so this method returns before the dialog appears.
        zooActivity.runOnUiThread(new ShowDialogTask(zooActivity, builder));
    }
}
