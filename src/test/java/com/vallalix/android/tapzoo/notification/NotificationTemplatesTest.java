/*
 * Loads the notification templates and checks that every name the game requests exists and is
 * enabled, and that placeholders are filled with the given arguments.
 */
package com.vallalix.android.tapzoo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.util.ResourceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification texts are read from the shipped Parameters/LocalNotifications.csv.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTemplatesTest {

    @Before
    public void setUp() {
        // The templates are read through the resource loader, so it needs the context first.
        ResourceLoader.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyTemplateTheGameAsksForIsShippedAndFillsItsPlaceholders() {
        NotificationTemplates templates = NotificationTemplates.getInstance();
        // Each name is also used as the assertion message, so a failure names the missing
        // template.
        String[] names = {"Tutorial", "LTQ-expiring", "LTO-expiring", "Breeding-finished", "Harvesting-1",
                "Harvesting-2", "Harvesting-moreThan2", "Land_expansion-finished", "Inactive"};
        for (String name : names) {
            NotificationTemplate template = templates.getTemplate(name);
            assertNotNull(name, template);
            assertTrue(name, template.isEnabled());
        }

        NotificationTemplate hatched = templates.getTemplate("Breeding-finished");
        // The name is inserted as given; the alarm test passes a capitalised name and gets it back
        // capitalised.
        assertEquals("Your baby gorilla has hatched!", hatched.formatTitle("gorilla"));
        assertEquals("Come and place it in your zoo.", hatched.formatText());
        // Two arguments fill two placeholders: the first animal's name and the count of the
        // others.
        assertEquals("Your lion and 3 other animals are ready",
                templates.getTemplate("Harvesting-moreThan2").formatTitle("lion", 3));
        // A quoted field keeps its comma.
        assertEquals("Come back and finish the tutorial, your animals miss you!",
                templates.getTemplate("Tutorial").formatText());
    }
}
