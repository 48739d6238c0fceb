/*
 * Schedules one-shot RTC alarms for game events and dispatches them when they fire. Each
 * scheduling method builds a broadcast Intent aimed at this receiver, with an action per event and
 * extras for the notification text. It wraps that Intent in a PendingIntent and passes it to
 * setAlarm. The trigger time comes from one of three sources: a delay added to the system clock, a
 * game-clock time converted by toElapsedTime, or a wall-clock end date minus one day. Intents with
 * the same action and request code match as PendingIntents regardless of extras, so scheduling
 * again moves the existing alarm. When an alarm fires, onReceive prepares the contexts and the
 * database flags and hands the intent to the NotificationAction for its action.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AnimalAvailability;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedules and receives RTC alarms for game events; each action's handling is dispatched through
 * NotificationAction.
 */
public class DelayedNotificationAlarm extends BroadcastReceiver {

  /**
   * Request code 0 with FLAG_UPDATE_CURRENT makes every intent with the same action and data share
   * one PendingIntent, whose extras the newest call replaces.
   */
  private static PendingIntent getBroadcastIntent(Context context, Intent intent) {
    return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static Intent scheduleInactiveAlarm(Context context, int numDays) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.INACTIVE_ACTION.getName());
    intent.putExtra("DAYS", numDays);
    // The delay is whole days in milliseconds; for example, numDays 2 gives 172,800,000 ms after
    // the current system time.
    scheduleAfterDelay(context, getBroadcastIntent(context, intent), 24 * 3600 * 1000 * numDays);
    return intent;
  }

  public static Intent createLtqExpiringIntent(Context context, Achievement2 achievement) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.LTQ_EXPIRING_ACTION.getName());
    NotificationTemplate template = NotificationTemplates.getInstance().getTemplate("LTQ-expiring");
    intent.putExtra("CONTENT_TITLE", template.formatTitle());
    intent.putExtra("CONTENT_TEXT", template.formatText(achievement.getName()));
    // Setting the data path to the quest name makes each quest's PendingIntent distinct, so alarms
    // for different quests do not replace each other.
    intent.setData(new Uri.Builder().path(achievement.getName()).build());


    PendingIntent pendingIntent = getBroadcastIntent(context, intent);

    // only show alarm if quest hasn't expired.
    if (achievement.hasDateRange() && achievement.getDefinition().getEndDate().getTime() - 86400000L > System.currentTimeMillis()) {
      // Fires one day (86,400,000 ms) before the end date. If that moment has already passed, or
      // the quest has no date range, no alarm is set, but the intent is still returned.
      setAlarm(context, pendingIntent, achievement.getDefinition().getEndDate().getTime() - 86400000L);
    }

    return intent;
  }

  public static Intent createLtoExpiringIntent(Context context, AnimalType animalType) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.LTO_EXPIRING_ACTION.getName());
    NotificationTemplate template = NotificationTemplates.getInstance().getTemplate("LTO-expiring");
    intent.putExtra("CONTENT_TITLE", template.formatTitle());
    intent.putExtra("CONTENT_TEXT", template.formatText(animalType.getName()));
    intent.setData(new Uri.Builder().path(animalType.getName()).build());

    PendingIntent pendingIntent = getBroadcastIntent(context, intent);

    // only show alarm if lto hasn't expired.
    long endDate;
    if (animalType.getAvailabilityMode() == AnimalAvailability.DATE) {
      endDate =  animalType.getEndDate().getTime();
    } else {
      // For any availability mode other than DATE, the end time comes from the level's LTO entry
      // in the database.
      endDate =  TapZooDatabaseHelper.getInstanceWithoutContext().getLevelLtoEntry(animalType).getExpireTime();
    }
    if (endDate - 86400000L > System.currentTimeMillis()) {
      setAlarm(context, pendingIntent, endDate - 86400000L);
    }

    return intent;
  }

  /**
   * Only builds the intent, with the animal name in the title and the nest index as an extra; the
   * caller schedules it.
   */
  public static Intent createBreedingFinishedIntent(Context context, AnimalType animalType, int nest) {
	  Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName());
    NotificationTemplate template = NotificationTemplates.getInstance().getTemplate("Breeding-finished");
    intent.putExtra("CONTENT_TITLE", template.formatTitle(animalType.getName()));
    intent.putExtra("CONTENT_TEXT", template.formatText());
    intent.putExtra("NEST_INDEX", nest);

    return intent;
  }

  private static void scheduleRelative(Context context, PendingIntent intent, long triggerTime) {
    // triggerTime is on the game clock and is converted to a system time before the alarm is set.
    setAlarm(context, intent, toElapsedTime(triggerTime));
  }

  public static void scheduleHarvestAvailable(Context context, GameGrid gameGrid) {
    // The cage whose harvest comes next sets the alarm.
    AnimalCage animalCage = null;
    for (AnimalCage cage : gameGrid.getCages()) {
      // Picks the cage that is not ready and has the smallest remaining time; on a tie, the
      // earlier cage in the list is kept.
      if (!cage.isReady() && (animalCage == null || cage.getRemainingMillis() < animalCage.getRemainingMillis())) {
        animalCage = cage;
      }
    }
    if (animalCage == null) {
      // When no cage is pending, no alarm is set and any earlier harvest alarm is left as it was.
      return;
    }
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.HARVEST_AVAILABLE_ACTION.getName());
    long delay = animalCage.getRemainingMillis();
    intent.putExtra("NOTIFICATION_TITLE_AND_TEXT",
        buildHarvestSummary(gameGrid.getCages(), Clock.getTimeInMillis() + delay));

    scheduleAfterDelay(context, getBroadcastIntent(context, intent), delay);
  }

  public static void scheduleNestAlarm(Context context, BreedingSlot nest, int index) {
    Intent intent = createBreedingFinishedIntent(context,
                                                 nest.getJob().getAnimal(),
                                                 index);
    // The nest index is used as the request code, so each nest gets its own PendingIntent and its
    // own alarm.
    scheduleAfterDelay(context, PendingIntent.getBroadcast(context.getApplicationContext(), index, intent, PendingIntent.FLAG_UPDATE_CURRENT), nest.getJob().getRemainingTime());
  }

	private static void cancelAlarm(Context context, NotificationAction alarmAction) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(alarmAction.getName());
    PendingIntent pendingIntent = getBroadcastIntent(context, intent);

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // Matches the PendingIntent on action and request code 0, so it cancels alarms set through
    // getBroadcastIntent with no data for that action. Nest alarms, which use a different request
    // code, and quest or LTO alarms, which carry data, are not affected.
    alarmManager.cancel(pendingIntent);
	}

  public static void scheduleBreedingFinished(Context context, ArrayList<String> notifications) {
    // The list must not be empty. Its first entry is split on tabs, and the first field is the
    // delay in milliseconds; for example, "3600000\t..." gives one hour. The whole list travels as
    // an extra.
    String next = notifications.get(0);
    String[] parts = next.split("\t");
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.BREEDING_FINISHED_ACTION.getName());
    intent.putExtra("NESTS_IN_HATCH_ORDER", notifications);

    scheduleAfterDelay(context, getBroadcastIntent(context, intent), Long.valueOf(parts[0]));
  }

  /**
   * The template depends on how many cages are finished at the given time: 0 returns null, 1 gives
   * Harvesting-1, 2 gives Harvesting-2, and 3 or more give Harvesting-moreThan2. The title
   * receives the first ready cage's lowercased name and the count of the others; for example, four
   * ready cages starting with "Lion" give ("lion", 3). The result is {title, text, template name}.
   */
  public static String[] buildHarvestSummary(List<AnimalCage> cages, long readyTimeSeconds) {
    // count the number of ready animals
    List<AnimalCage> readyCages = new ArrayList<AnimalCage>();
    for (AnimalCage cage : cages) {
      if (cage.isFinishedAt(readyTimeSeconds)) {
      	readyCages.add(cage);
      }
    }
    String templateName = null;
    if (readyCages.size() > 2) {
      templateName = "Harvesting-moreThan2";
    } else if (readyCages.size() == 2) {
      templateName = "Harvesting-2";
    } else if (readyCages.size() == 1) {
      templateName = "Harvesting-1";
    } else {
      return null;
    }

    NotificationTemplate notificationTemplate = NotificationTemplates.getInstance().getTemplate(templateName);
    String title = notificationTemplate.formatTitle(readyCages.get(0).getName().toLowerCase(), readyCages.size() - 1);
    String text = notificationTemplate.formatText();
    return new String[]{title, text, templateName};
  }

  public static void scheduleAfterDelay(Context context, PendingIntent intent, long delay) {
    // The delay is added to the system wall clock, which is the time base that RTC alarms use.
    setAlarm(context, intent, Clock.getSystemTimeMillis() + delay);
  }

  public static void scheduleLandUpgradeReady(Context context, GameGrid gameGrid) {
    Intent intent = new Intent(context.getApplicationContext(), DelayedNotificationAlarm.class);
    intent.setAction(NotificationAction.LAND_UPGRADE_READY_ACTION.getName());
    NotificationTemplate template = NotificationTemplates.getInstance().getTemplate("Land_expansion-finished");
    intent.putExtra("CONTENT_TITLE", String.format(template.formatTitle()));
    intent.putExtra("CONTENT_TEXT", template.formatText());

    // The land upgrade ready time is on the game clock, so it goes through scheduleRelative.
    scheduleRelative(context, getBroadcastIntent(context, intent), gameGrid.getLandUpgradeReadyTime());
  }

  private static void setAlarm(Context context, PendingIntent pendingIntent, long triggerTime) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Logger.logDebugMessage("alarm", "Enqueued alarm at " + System.currentTimeMillis() + " scheduled for " + triggerTime);
    // RTC does not wake the device, so the alarm is delivered at the next wake after triggerTime.
    // Setting an alarm for a matching PendingIntent replaces the one already set.
    alarmManager.set(AlarmManager.RTC, triggerTime, pendingIntent);
  }

  public static void cancelInactiveAlarm(Context context) {
    cancelAlarm(context, NotificationAction.INACTIVE_ACTION);
  }

  public static void cancelLandUpgradeReady(Context context) {
    cancelAlarm(context, NotificationAction.LAND_UPGRADE_READY_ACTION);
  }

  public static long toElapsedTime(long placeTime) {
    // Shifts a game-clock time onto the system clock by adding the offset between the two clocks.
    // For example, with a placeTime of 1,060,000, a game time of 1,000,000 and a system time of
    // 5,000,000, the result is 5,060,000.
    return placeTime - Clock.getTimeInMillis() + Clock.getSystemTimeMillis();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The device and resource contexts are set before the database is opened and before the
    // handler runs, because handlers can load templates through ResourceLoader, which
    // NotificationTemplates.getInstance does.
    DeviceId.setContext(context);
    String action = intent.getAction();
    ResourceLoader.setContext(context);
    ObservableFlags flags = TapZooDatabaseHelper.getInstance(context).getObservableFlags();
    Logger.logDebugMessage("alarm", "onReceive: at " + System.currentTimeMillis() + ", intent action: " + action);
    NotificationAction.fromAction(action).handle(context, intent, flags);
  }

}
