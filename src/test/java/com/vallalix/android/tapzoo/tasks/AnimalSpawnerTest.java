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
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.CCScheduler;
import org.junit.After;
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
    private AnimalSpawner spawner;

    @After
    public void tearDown() {
        if (spawner != null) {
            spawner.stop();
        }
    }

    @Test
    public void visitorsSpawnAsTheSpawnerTicks() {
        ResourceLoader.setContext(RuntimeEnvironment.getApplication());
        TapZooDatabaseHelper.setAppContext(RuntimeEnvironment.getApplication());
        Clock.getInstance().stop();
        GameGrid grid = new GameGrid(new CompositeMap(3));
        PlayerState player = new PlayerState();
        GridObjectLayer buildings = new GridObjectLayer(grid);
        spawner = new AnimalSpawner(grid, buildings, player, new AchievementManager(grid, player));

        spawner.start();
        // An empty zoo draws two visitors.
        assertEquals(2, grid.getAnimalCount());
        grid.removeObject(grid.getAnimals().get(0));
        List<AnimalBehavior> before = new ArrayList<AnimalBehavior>(grid.getAnimals());

        for (int second = 1; second < 10; second++) {
            CCScheduler.sharedScheduler().tick(1f);
        }
        assertTrue(before.containsAll(grid.getAnimals()));

        CCScheduler.sharedScheduler().tick(1f);
        List<AnimalBehavior> now = new ArrayList<AnimalBehavior>(grid.getAnimals());
        now.removeAll(before);
        assertEquals(1, now.size());
        assertTrue(now.get(0).isActive());
        assertNotNull(buildings.getSprite(now.get(0)));
    }
}
