/*
 * Reads every CSV row into a map keyed by template name and serves templates by name. A shared
 * instance is created lazily from Parameters/LocalNotifications.csv.
 */
package com.vallalix.android.tapzoo.notification;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class NotificationTemplates {
  private Map<String, NotificationTemplate> templates = new HashMap<String, NotificationTemplate>();
  private static NotificationTemplates instance;

  public NotificationTemplates(Reader reader) {
    CsvReader csvReader = new CsvReader();
    csvReader.load(reader);
    for (CsvRow row : csvReader.getRows()) {
      NotificationTemplate template = new NotificationTemplate(row);
      // If a template name appears twice, the later row replaces the earlier one.
      templates.put(template.getName(), template);
    }
  }

  public NotificationTemplate getTemplate(String templateName) {
    // Returns null for a name that no row defined.
    return templates.get(templateName);
  }

  public static NotificationTemplates getInstance() {
    // Created on first use and kept for the life of the process, so ResourceLoader must have a
    // context before this is first called.
    if (instance == null) {
      instance = new NotificationTemplates(ResourceLoader.getInstance().openReader("Parameters/LocalNotifications.csv"));
    }
    return instance;
  }

}
