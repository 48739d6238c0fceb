/*
 * Holds one named notification template read from a CSV row: a title format, a text format and an
 * enabled switch. The "%@" placeholders are turned into Java "%s" when the template is built.
 * formatTitle and formatText fill those placeholders. Every show overload ends in popNotification,
 * which posts only when the template is enabled. The posted notification opens ZooActivity with
 * the given action and at most one extra. buildNotification and makeActionIntent are static and
 * are also used by the push receiver.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.Logger;

public class NotificationTemplate {
  private String name;
  private String titleFormat;
  private String textFormat;
  private boolean enabled;

  public NotificationTemplate(CsvRow row) {
    this(row.getString("notificationName"),
        row.getString("titleText"), row.getString("text"),
        row.getInt("isEnabled") != 0);
  }

  public NotificationTemplate(String name, String titleFormat, String textFormat, boolean enabled) {
    this.name = name;
    this.titleFormat = toJavaFormat(titleFormat);
    this.textFormat = toJavaFormat(textFormat);
    this.enabled = enabled;
  }

  public String formatTitle(Object ... args) {
    // Arguments fill placeholders in order. For example, "%@ is ready" is stored as "%s is ready",
    // and formatTitle("Lion") returns "Lion is ready". Surplus arguments are ignored, and too few
    // throw MissingFormatArgumentException.
    return String.format(titleFormat, args);
  }

  public String formatText(Object ... args) {
    return String.format(textFormat, args);
  }

  private String toJavaFormat(String string) {
    return string.replaceAll("%@", "%s");
  }

  public static Notification buildNotification(Context context,
      String notificationTitle, String notificationContent, int icon,
      Intent notificationIntent) {
    // The platform no longer has setLatestEventInfo; the builder sets the same fields.
    Notification notification = new Notification.Builder(context.getApplicationContext())
        .setSmallIcon(icon)
        .setWhen(System.currentTimeMillis())
        .setContentTitle(notificationTitle)
        .setContentText(notificationContent)
        .setContentIntent(makeContentIntent(context, notificationIntent))
        .build();
    // Adds the default light pattern, and auto-cancel removes the notification when the user taps
    // it.
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    return notification;
  }

  public void show(Context context, String actionName) {
    // Passes the stored format strings unformatted, so any "%s" shows up literally.
    show(context, titleFormat, textFormat, actionName);
  }

  public void show(Context context, String title, String content, String actionName) {
    // A null parameter name means no extra is added; the -1 is never used.
    show(context, title, content, actionName, null, -1);
  }

  public void show(Context context, String title, String content, String actionName, String intentParamName, int intentParamValue) {
    popNotification(context, title, content, actionName, intentParamName, intentParamValue, null);
  }

  public void show(Context context, String title, String content, String actionName, String intentParamName, String intentParamValue) {
    popNotification(context, title, content, actionName, intentParamName, -1, intentParamValue);
  }

  private void popNotification(Context context, String title, String content, String actionName,
      String intentParamName, int intentParamValue, String intentParamValue2) {
    Logger.logDebugMessage("alarm", "popNotification at " + Clock.getSystemTimeMillis() + " with enabled " + isEnabled() + ", title '" + title + "', content '" + content + "'");
    if (isEnabled()) {
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      Intent intent = makeActionIntent(context, actionName);
      // When a string value is given it wins; otherwise the int value is stored under the name.
      if (intentParamName != null) {
        if (intentParamValue2 != null) {
          intent.putExtra(intentParamName, intentParamValue2);
        } else {
          intent.putExtra(intentParamName, intentParamValue);
        }
      }
      // Uses id 1, so the new notification replaces the previous one from either this class or the
      // push receiver.
      notificationManager.notify(1, buildNotification(context, title, content, R.drawable.icon_notification, intent));
    }
  }

  public String getName() {
    return name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  private static PendingIntent makeContentIntent(Context context, Intent notificationIntent) {
    // FLAG_UPDATE_CURRENT gives the matching PendingIntent this notification's extras (nest, animal).
    return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static Intent makeActionIntent(Context context, String actionName) {
    // The action set on this intent is what tells ZooActivity which event opened it.
    Intent intent = new Intent(context, ZooActivity.class);
    intent.setAction(actionName);
    return intent;
  }

}
