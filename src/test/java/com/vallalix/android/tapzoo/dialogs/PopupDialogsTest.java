/*
 * Checks the text of three achievement popup types and of the level-up popup, and that OK closes
 * each one. Achievements are looked up by id in the manager of a zero-coin zoo, and the level-up
 * dialog reads a player set to 200 experience.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Achievement2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Achievement completion popups and the level-up popup show their text and close on ok. */
@RunWith(RobolectricTestRunner.class)
public class PopupDialogsTest {
    private DialogZoo zoo;

    @Before
    public void setUp() {
        zoo = DialogZoo.open(0);
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    /**
     * Returns the first achievement with the given id, or fails the test naming that id.
     */
    private Achievement2 achievement(String id) {
        for (Achievement2 a : zoo.getAchievements().getAllProgress()) {
            if (a.getId().equals(id)) {
                return a;
            }
        }
        throw new AssertionError(id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Taps OK and requires the dialog to have closed.
     */
    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void completionPopupsShowTheAchievement() {
        InfoDialog info = new InfoDialog(zoo, achievement("more_land"));
        info.show();
        assertEquals("More Room", text(info, R.id.message_dialog_title));
        assertEquals("Expand your land once.", text(info, R.id.message_dialog_message));
        ok(info);

        BookDialog book = new BookDialog(zoo, achievement("liger"));
        book.show();
        assertEquals("You made the first liger in town!", text(book, R.id.book_dialog_message));
        ok(book);

        AchievementMessage message = new AchievementMessage(zoo, achievement("regular"));
        message.show();
        assertEquals("You have completed the Regular achievement! You have been rewarded 100 coins.",
                text(message, R.id.message_dialog_message));
        ok(message);
    }

    @Test
    public void levelUpShowsTheLevelAndItsCoinReward() {
        // 200 experience puts the player at level 5, whose message reports 250 coins and
        // crossbreeding unlocked.
        zoo.getPlayer().setExperience(200);
        LevelUpDialog levelUp = new LevelUpDialog(zoo);
        levelUp.show();
        assertEquals("Level Up!", text(levelUp, R.id.message_dialog_title));
        String message = text(levelUp, R.id.message_dialog_message);
        // Only the start of the message is compared, so any further text may follow.
        assertTrue(message, message.startsWith("Congratulations! You've reached level 5! "
                + "You've received 250 coins for your achievement. You have unlocked Crossbreeding."));
        ok(levelUp);
    }
}
