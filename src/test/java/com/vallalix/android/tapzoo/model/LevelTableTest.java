/*
 * Checks the level table built from the shipped level data: experience maps to a level, the next
 * threshold caps at the top level, and a level outside the table gives no coin reward.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;

import com.vallalix.android.tapzoo.util.ResourceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelTableTest {
    private LevelTable table;

    @Before
    public void setUp() {
        // The resource loader gets its context before the table singleton is first built.
        ResourceLoader.setContext(RuntimeEnvironment.getApplication());
        // Parameters/Levels.csv: level n starts at 10 * (n - 1) * n experience, levels 1..30.
        table = LevelTable.getInstance();
    }

    @Test
    public void levelFollowsExperienceUpToTheLastLevel() {
        // Level 2 starts at 10*1*2 = 20, so 0 and 19 are still level 1 and 20 is level 2.
        assertEquals(1, table.getLevelForExperience(0));
        assertEquals(1, table.getLevelForExperience(19));
        assertEquals(2, table.getLevelForExperience(20));
        // Level 29 starts at 10*28*29 = 8120 and level 30 at 10*29*30 = 8700, so 8699 is level 29.
        assertEquals(29, table.getLevelForExperience(8699));
        assertEquals(30, table.getLevelForExperience(8700));
        // Experience beyond the last level's start stays at level 30.
        assertEquals(30, table.getLevelForExperience(1000000));
    }

    @Test
    public void nextLevelThresholdStopsAtTheMaximum() {
        // At level 1 the next threshold is level 2's start, 20; at 20 it is level 3's start,
        // 10*2*3 = 60.
        assertEquals(20, table.getExperienceToNextLevel(0));
        assertEquals(60, table.getExperienceToNextLevel(20));
        assertEquals(8700, table.getMaxExperience());
        // Past the maximum the threshold stays at 8700 rather than pointing at a level 31.
        assertEquals(8700, table.getExperienceToNextLevel(9000));
        assertEquals(100, table.getCoinReward(2));
        // Level 31 is not in the table, so its reward is 0.
        assertEquals(0, table.getCoinReward(31));
    }
}
