/*
 * On each broadcast it receives, it asks the launcher to add a home-screen shortcut and forwards
 * the same intent to Tapjoy's referral tracker. It then logs the intent URI and stores the
 * referrer through ReferrerPrefs. GameStateLoadTask clears that stored referrer after a successful
 * game state load.
 */
package com.vallalix.android.tapzoo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;
import com.tapjoy.TapjoyReferralTracker;

public class TapZooInstallReferrer extends BroadcastReceiver {

  private void installDesktopShortcut(Context context) {
    // Any Throwable is wrapped and reported, so a shortcut failure does not stop the tracking,
    // logging and referrer storage that follow in onReceive.
    try {
      // The activity class name is given relative to the package, with a leading dot, paired with
      // the package that holds ZooActivity.
      ComponentName name = new ComponentName(ZooActivity.class.getPackage().getName(),
          "." + ZooActivity.class.getSimpleName());
      Intent shortcutIntent = new Intent();
      shortcutIntent.setComponent(name);
      shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      context.sendBroadcast(new Intent()
          .setAction("com.android.launcher.action.INSTALL_SHORTCUT")
          .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
          .putExtra(Intent.EXTRA_SHORTCUT_NAME,
              context.getResources().getString(R.string.app_name)));
    } catch (Throwable t) {
      ErrorReporter.handle(new RuntimeException(t));
    }
  }

  public static void saveReferrerURI(Context context, Intent intent) {
    new ReferrerPrefs(context).storeReferrer(intent);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    installDesktopShortcut(context);
    new TapjoyReferralTracker().onReceive(context, intent);
    Logger.logDebugMessage("InstallReferrer.onReceive", intent.toURI());
    saveReferrerURI(context, intent);
  }

}
