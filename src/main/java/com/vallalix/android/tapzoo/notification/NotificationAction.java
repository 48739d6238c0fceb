package com.vallalix.android.tapzoo.notification;

import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.model.ObservableFlags;

import java.util.ArrayList;

/**
 * The actions of the alarms DelayedNotificationAlarm schedules and of the notifications they open
 * ZooActivity with; handle posts an alarm's notification unless the player's setting for it is off.
 */
public enum NotificationAction {
  INACTIVE_ACTION("INACTIVE"),
  LTQ_EXPIRING_ACTION("LTQ_EXPIRING"),
  LTO_EXPIRING_ACTION("LTO_EXPIRING"),
  CROSSBREEDING_FINISHED_ACTION("CROSSBREEDING_FINISHED"),
  HARVEST_AVAILABLE_ACTION("HARVEST_AVAILABLE"),
  BREEDING_FINISHED_ACTION("BREEDING_FINISHED"),
  LAND_UPGRADE_READY_ACTION("LAND_UPGRADE_READY"),
  TUTORIAL_INCOMPLETE_ACTION("TUTORIAL_INCOMPLETE");

  private final String name;

  NotificationAction(String name) {
    // Intents must carry this full string, as from getName; fromAction never matches the bare
    // constant name.
    this.name = "com.vallalix.android.tapzoo.notification." + name;
  }

  public String getName() {
    return name;
  }

  public static NotificationAction fromAction(String action) {
    for (NotificationAction notificationAction : values()) {
      if (notificationAction.name.equals(action)) {
        return notificationAction;
      }
    }
    // Any other action gives null, which callers must handle.
    return null;
  }

  public void handle(Context context, Intent intent, ObservableFlags flags) {
    NotificationTemplates templates = NotificationTemplates.getInstance();
    String title = intent.getStringExtra("CONTENT_TITLE");
    String text = intent.getStringExtra("CONTENT_TEXT");
    switch (this) {
      case INACTIVE_ACTION: {
        // The inactive reminder takes its title and text from the template, not from the intent.
        NotificationTemplate template = templates.getTemplate("Inactive");
        template.show(context, template.formatTitle(), template.formatText(), name);
        break;
      }
      case LTQ_EXPIRING_ACTION:
        // LTQ, land upgrade and tutorial notifications have no setting and always post.
        templates.getTemplate("LTQ-expiring").show(context, title, text, name);
        break;
      case LTO_EXPIRING_ACTION:
        // The alarm's data path is the animal's name, which ZooActivity reads as "animalName".
        if (flags.isLtoNotificationsEnabled()) {
          templates.getTemplate("LTO-expiring").show(context, title, text, name, "animalName",
              intent.getData().getPath());
        }
        break;
      case CROSSBREEDING_FINISHED_ACTION:
        if (flags.isCrossbreedingNotificationsEnabled()) {
          // A missing NEST_INDEX extra reads as nest 0.
          templates.getTemplate("Breeding-finished").show(context, title, text, name, "NEST_INDEX",
              intent.getIntExtra("NEST_INDEX", 0));
        }
        break;
      case HARVEST_AVAILABLE_ACTION: {
        // {title, text, templateName}, or null when no cage was ready at the alarm's time.
        String[] summary = intent.getStringArrayExtra("NOTIFICATION_TITLE_AND_TEXT");
        if (flags.isHarvestNotificationsEnabled() && summary != null) {
          templates.getTemplate(summary[2]).show(context, summary[0], summary[1], name);
        }
        break;
      }
      case BREEDING_FINISHED_ACTION:
        if (flags.isBreedingNotificationsEnabled()) {
          // Entries are "delay \t title \t text" in hatch order: the first has hatched, the rest
          // are scheduled again with their delays counted from now.
          ArrayList<String> nests = intent.getStringArrayListExtra("NESTS_IN_HATCH_ORDER");
          String[] hatched = nests.get(0).split("\t");
          templates.getTemplate("Breeding-finished").show(context, hatched[1], hatched[2], name);
          if (nests.size() > 1) {
            ArrayList<String> rest = new ArrayList<String>();
            for (String nest : nests.subList(1, nests.size())) {
              // The limit of 2 keeps title and text joined by their tab.
              String[] parts = nest.split("\t", 2);
              // Delays 60, 90 and 150 with the first hatched become 30 and 90 for the rest.
              rest.add((Long.valueOf(parts[0]) - Long.valueOf(hatched[0])) + "\t" + parts[1]);
            }
            // Only reached with breeding notifications on; when off, the later nests are not
            // scheduled again.
            DelayedNotificationAlarm.scheduleBreedingFinished(context, rest);
          }
        }
        break;
      case LAND_UPGRADE_READY_ACTION:
        templates.getTemplate("Land_expansion-finished").show(context, title, text, name);
        break;
      case TUTORIAL_INCOMPLETE_ACTION:
        templates.getTemplate("Tutorial").show(context, name);
        break;
    }
  }
}
