/*
 * Builds a small grid, player and sprite layer, starts a spawner on them, and drives cocos2d's
 * shared scheduler one second at a time. The spawner fills the zoo to the number of walkers it
 * draws when started, then adds at most one more per ten-second tick interval. Tear-down stops the
 * spawner so its scheduled ticks do not carry into other tests.
 */
package com.vallalix.android.tapzoo.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalBehavior;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlacedItem2;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.actions.CCScheduler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Visitors walk into the zoo when the spawner starts and, while fewer than the zoo draws, one
 * more every ten seconds of the engine's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimalSpawnerTest {
    /**
     * Kept as a field so tear-down can stop it; it is null if setup failed before creating it.
     */
    private AnimalSpawner spawner;

    @After
    public void tearDown() {
        if (spawner != null) {
            spawner.stop();
        }
    }

    private GameGrid grid;
    private PlayerState player;
    private GridObjectLayer buildings;

    @Before
    public void setUp() {
        ResourceLoader.setContext(RuntimeEnvironment.getApplication());
        TapZooDatabaseHelper.setAppContext(RuntimeEnvironment.getApplication());
        // The shared clock is stopped so it does not run during the test.
        Clock.getInstance().stop();
        grid = new GameGrid(new CompositeMap(3));
        player = new PlayerState();
        buildings = new GridObjectLayer(grid);
        spawner = new AnimalSpawner(grid, buildings, player, new AchievementManager(grid, player));
    }

    @Test
    public void visitorsSpawnAsTheSpawnerTicks() {
        // Starting fills the zoo at once, without a tick.
        spawner.start();
        // An empty zoo draws two visitors.
        assertEquals(2, grid.getAnimalCount());
        // One visitor is removed so the zoo is below its draw and a new one is due.
        grid.removeObject(grid.getAnimals().get(0));
        List<AnimalBehavior> before = new ArrayList<AnimalBehavior>(grid.getAnimals());

        // Nine one-second ticks add no visitor: the walkers are still a subset of the earlier
        // ones.
        for (int second = 1; second < 10; second++) {
            CCScheduler.sharedScheduler().tick(1f);
        }
        assertTrue(before.containsAll(grid.getAnimals()));

        // The tenth second adds exactly one walker, active and with a sprite on the layer.
        CCScheduler.sharedScheduler().tick(1f);
        List<AnimalBehavior> now = new ArrayList<AnimalBehavior>(grid.getAnimals());
        now.removeAll(before);
        assertEquals(1, now.size());
        assertTrue(now.get(0).isActive());
        assertNotNull(buildings.getSprite(now.get(0)));
    }

    @Test
    public void keepersWalkOnlyOnceHired() {
        // Three snack stands (900 coins) draw seven walkers, more than there are visitor types.
        ObjectType stand = ObjectTypeRegistry.getInstance().getStructureType("Snack Stand", false);
        // Stands at x = 0, 3 and 6.
        for (int x = 0; x < 9; x += 3) {
            grid.addObject(new PlacedItem2(stand, new GridPoint(x, 0)));
        }
        // Repeatable picks; from all avatar types these would include the keeper.
        AnimalSpawner.random = new Random(1);

        spawner.start();
        // Seven walkers, all visitor avatars, since no keeper has been unlocked yet.
        assertEquals(7, grid.getAnimalCount());
        for (AnimalBehavior walker : grid.getAnimals()) {
            assertEquals("VisitorAvatar", walker.getAnimalType().getTypeName());
        }

        // A fourth stand draws an eighth walker: the keeper hired meanwhile.
        player.addUnlockedName("Ranger Bob");
        grid.addObject(new PlacedItem2(stand, new GridPoint(9, 0)));
        List<AnimalBehavior> before = new ArrayList<AnimalBehavior>(grid.getAnimals());
        // Ten one-second ticks make one spawn interval, adding the eighth walker.
        for (int second = 0; second < 10; second++) {
            CCScheduler.sharedScheduler().tick(1f);
        }
        List<AnimalBehavior> now = new ArrayList<AnimalBehavior>(grid.getAnimals());
        now.removeAll(before);
        assertEquals(1, now.size());
        assertEquals("Keeper", now.get(0).getAnimalType().getName());
    }
}
