/*
 * Robolectric tests of AchievementManager using the achievement tables loaded by
 * AchievementLoader. Each test builds a PlayerState and a grid on map 3, and a manager whose
 * listener writes started and completed events into a list. Player experience and objects added to
 * the grid change the progress objects the test holds. claim marks one complete and then runs a GL
 * frame, after which the tests expect the reward. The shared Clock is stopped with no advance, and
 * tearDown resumes and flushes persistence before closing the database helper.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.opengl.GLResourceHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Achievements as the game runs them, with the shipped Parameters/Achievements2.csv and
 * Achievements3.csv: the manager re-checks the goals when the player or the grid changes, a
 * claimed achievement is rewarded on the next GL frame.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {
    private PlayerState player;
    /**
     * JUnit creates a new instance for each test method, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        ResourceLoader.setContext(RuntimeEnvironment.getApplication());
        TapZooDatabaseHelper.setAppContext(RuntimeEnvironment.getApplication());
        // Stopping the clock and setting its advance to zero keeps game time from moving during a
        // test.
        Clock.getInstance().stop();
        Clock.getInstance().setAdvanceBy(0L);
        player = new PlayerState();
    }

    @After
    public void tearDown() {
        PersistenceExecutor.getInstance().resume();
        PersistenceExecutor.getInstance().flush();
        if (TapZooDatabaseHelper.isInitialized()) {
            TapZooDatabaseHelper.getInstanceWithoutContext().close();
        }
    }

    private AchievementManager startManager(GameGrid grid) {
        AchievementManager manager = new AchievementManager(grid, player);
        // Records start and completion by achievement id for the assertions; the update callbacks
        // are not used.
        manager.addListener(new AchievementCallback() {
            @Override
            public void onAchievementStarted(Achievement2 achievement) {
                events.add("started " + achievement.getId());
            }

            @Override
            public void onAchievementCompleted(Achievement2 achievement) {
                events.add("completed " + achievement.getId());
            }

            @Override
            public void onUpdateStarted() {
            }

            @Override
            public void onUpdateFinished() {
            }
        });
        return manager;
    }

    private static Achievement2 progress(AchievementManager manager, String id) {
        // Looks up the loaded definition by id and returns the manager's progress object for it.
        // Tests keep this object and watch it change.
        return manager.getProgressFor(AchievementLoader.getInstance().getById(id));
    }

    /** Claims the achievement as the achievements list does, then runs the GL frame. */
    private static void claim(Achievement2 achievement) {
        achievement.complete();
        // The reward is applied during the GL frame, so the assertions come after this call.
        GLResourceHelper.sharedHelper().update(null);
    }

    @Test
    public void reachingTheLevelMakesTheGoalCompleteAndClaimingGrantsItsReward() {
        AchievementManager manager = startManager(new GameGrid(new CompositeMap(3)));
        // rising_star: ReachLevel:5, rewards coins:250-unlock:Explorer.
        Achievement2 risingStar = progress(manager, "rising_star");
        AvatarType explorer = AvatarType.findByName("Explorer", false);
        // At the starting level the goal is not met, and the reward avatar is still locked.
        assertFalse(risingStar.isAvailable());
        assertFalse(manager.isUnlocked(explorer));

        // 200 experience reaches level 5, which meets the goal. The manager re-checks at once,
        // without a frame.
        player.addExperience(200);
        assertEquals(5, player.getLevel());
        assertTrue(risingStar.isAvailable());
        assertTrue(manager.getPending().contains(risingStar));
        assertTrue(events.contains("started rising_star"));

        // Coins are read just before claiming, so the check below isolates the 250 reward.
        long coins = player.getCoins();
        claim(risingStar);
        assertTrue(risingStar.isComplete());
        assertEquals(coins + 250, player.getCoins());
        assertTrue(manager.isUnlocked(explorer));
        assertTrue(events.contains("completed rising_star"));
        // A claimed achievement leaves the pending list.
        assertFalse(manager.getPending().contains(risingStar));
    }

    @Test
    public void aPrerequisiteHoldsTheAchievementBackUntilItIsClaimed() {
        player.addExperience(60); // level 3 counts as the tutorial done
        GameGrid grid = new GameGrid(new CompositeMap(3));
        AchievementManager manager = startManager(grid);
        // first_gorilla: Obtain:Gorilla:1, coins:100-exp:10; two_cages: Building:AnimalCage:2
        // after first_gorilla.
        Achievement2 firstGorilla = progress(manager, "first_gorilla");
        Achievement2 twoCages = progress(manager, "two_cages");
        AnimalType gorilla = AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false);

        // The cages are placed four cells apart, so the two do not overlap.
        grid.addObject(new AnimalCage(gorilla, new GridPoint(0, 0)));
        grid.addObject(new AnimalCage(gorilla, new GridPoint(4, 0)));
        assertTrue(firstGorilla.isAvailable());
        Goal twoCagesGoal = twoCages.getRequirements().get(0);
        // The goal itself is met, but the achievement is not active and has no start event while
        // its prerequisite is unclaimed.
        assertTrue(twoCagesGoal.isComplete(manager.getPlayer(), twoCages));
        assertFalse(twoCages.isActive());
        assertFalse(events.contains("started two_cages"));

        long coins = player.getCoins();
        // Claiming first_gorilla pays its 100 coins and activates two_cages, which now reports its
        // start.
        claim(firstGorilla);
        assertEquals(coins + 100, player.getCoins());
        assertTrue(twoCages.isActive());
        assertTrue(events.contains("started two_cages"));
    }

    @Test
    public void anAchievementIsReadyOnlyOnceItsPrerequisitesAndLevelAreMet() {
        player.addExperience(20); // level 2, tutorial not done
        GameGrid grid = new GameGrid(new CompositeMap(3));
        AchievementManager manager = startManager(grid);
        // more_land: l3, ExpandLand:1 (no land expanded); first_gorilla: after the tutorial.
        Achievement2 moreRoom = progress(manager, "more_land");
        Achievement2 firstGorilla = progress(manager, "first_gorilla");
        // A gorilla cage meets first_gorilla's goal, but the tutorial is not done yet.
        grid.addObject(new AnimalCage(
                AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false), new GridPoint(0, 0)));
        // Neither is listed, so neither can be claimed from the list.
        for (Achievement2 locked : Arrays.asList(moreRoom, firstGorilla)) {
            assertFalse(manager.getPending().contains(locked));
            assertFalse(manager.getAvailable().contains(locked));
        }

        // 20 + 40 = 60 experience, level 3, so first_gorilla is listed straight away.
        player.addExperience(40); // level 3 counts as the tutorial done
        assertTrue(manager.getPending().contains(firstGorilla));
        // more_land stays unlisted because no land has been expanded.
        assertFalse(manager.getPending().contains(moreRoom));
    }

    @Test
    public void growingZooCountsCagesNotTheAnimalsInThem() {
        // 60 experience, level 3, so the tutorial counts as done.
        player.addExperience(60);
        GameGrid grid = new GameGrid(new CompositeMap(3));
        AchievementManager manager = startManager(grid);
        Achievement2 twoCages = progress(manager, "two_cages");
        AnimalCage gorillas = new AnimalCage(
                AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false), new GridPoint(0, 0));
        grid.addObject(gorillas);
        // first_gorilla must be claimed before two_cages is active.
        claim(progress(manager, "first_gorilla"));

        gorillas.addAnimal(); // one cage holding two gorillas
        // One cage out of two gives 50; the second gorilla in the same cage does not count.
        assertEquals(50, twoCages.getProgress());
        assertFalse(manager.getPending().contains(twoCages));
        grid.addObject(new AnimalCage(
                AnimalTypeFactory.getInstance().getAnimalType("Tiger", false), new GridPoint(4, 0)));
        // A tiger cage is the second cage, so two cages of different animals complete the goal.
        assertTrue(manager.getPending().contains(twoCages));
    }
}
