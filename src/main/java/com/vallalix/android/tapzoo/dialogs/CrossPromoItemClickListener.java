/*
 * Acts on a tap in the cross-promotion list: launches the promoted app if it is installed,
 * otherwise opens its web_url as a view intent and closes the dialog.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.util.DeviceId;

import java.util.HashMap;
import java.util.List;

class CrossPromoItemClickListener extends ThrottledItemClickListener {
  final CrossPromoDialog dialog;

  CrossPromoItemClickListener(CrossPromoDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view,
      int position, long id) {
    // If it is installed, launch it; otherwise open its web_url.
    // Check if the application is installed already
    HashMap<String, String> item
        = (HashMap<String, String>) parent.getAdapter().getItem(position);
    PackageManager packageManager = dialog.activity.getPackageManager();
    // Rescans installed apps on each tap instead of using the dialog's set, and matches the full
    // package name by suffix.
    final List<ApplicationInfo> infos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
    boolean installed = false;
    String packageName = "";
    for (ApplicationInfo info : infos) {
      packageName = info.packageName;
      // Only a package whose last segment is the promoted app_url counts.
      if (packageName.endsWith("." + item.get("app_url"))) {
        installed = true;
        break;
      }
    }
    if (installed) {
      // packageName still holds the matching package, because the loop breaks on the match.
      Intent intent = packageManager.getLaunchIntentForPackage(packageName);
      dialog.activity.startActivity(intent);
    } else {
      // Fill in the placeholders of web_url.
      String referringPackage = "com.vallalix.android.tapzoo";
      // Takes the last segment of this app's own package, tapzoo, for the referring-game
      // placeholder.
      String referringGame = referringPackage.substring(referringPackage
          .lastIndexOf(".") + 1);
      String webUrl = item.get("web_url");
      // Replaces every occurrence of each placeholder with the referring game, the cached device
      // id and the store name; an entry with no web_url throws here.
      String appUrl = webUrl.replace("<adv_referring_game>", referringGame)
          .replace("<UDID>", DeviceId.getCachedId())
          .replace("<SOURCESTORE>", ZooConfig.store.name);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
      dialog.activity.startActivity(intent);
      dialog.dismiss();
    }
  }
}
