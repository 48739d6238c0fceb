/*
 * Robolectric tests of GameGrid on the start map with id 3. They cover where objects can be
 * placed, cage lookups by animal type, and which cells walkers may use. They also check that a
 * finished land upgrade switches the grid to map 4. Types come from the animal and decoration
 * registries, and the shared Clock is stopped before each test.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameGridTest {
    private GameGrid grid;

    @Before
    public void setUp() {
        ResourceLoader.setContext(RuntimeEnvironment.getApplication());
        Clock.getInstance().stop();
        // The start map m03: 12 x 12 cells, all placeable and walkable.
        grid = new GameGrid(new CompositeMap(3));
    }

    private static AnimalType animal(String name) {
        return AnimalTypeFactory.getInstance().getAnimalType(name, false);
    }

    private static GameObjectType decoration(String name) {
        return DecorationTypeRegistry.getInstance().findType(name, false);
    }

    @Test
    public void placesSolidObjectsOnlyOnFreeCellsOfTheMap() {
        // The cage at (0,0) covers cells 0 to 1 in both directions.
        AnimalCage gorillas = new AnimalCage(animal("Gorilla"), new GridPoint(0, 0));
        assertTrue(grid.canPlace(gorillas, new GridPoint(0, 0)));
        grid.addObject(gorillas);
        assertEquals(PlacementState.PLACED, gorillas.getState());

        AnimalCage zebras = new AnimalCage(animal("Zebra"), new GridPoint(5, 5));
        // At (1,1) the zebra cage would share cell (1,1) with the gorillas.
        assertFalse("overlaps the 2x2 gorilla cage", grid.canPlace(zebras, new GridPoint(1, 1)));
        // At (2,0) the zebra cage starts right beside the gorilla cage, so it fits.
        assertTrue("next to it", grid.fits(zebras, new GridPoint(2, 0)));
        // At (11,11) the cage would reach column and row 12, past the last cell, 11.
        assertFalse("hangs off the 12x12 map", grid.canPlace(zebras, new GridPoint(11, 11)));
        assertFalse(grid.canPlace(zebras, new GridPoint(-1, 0)));
        // A placed object is moved over its own cells.
        assertTrue(grid.canPlace(gorillas, new GridPoint(1, 0)));
        // A cage still being dragged takes no cells.
        gorillas.setState(PlacementState.DRAGGING);
        assertTrue(grid.canPlace(zebras, new GridPoint(1, 1)));
    }

    @Test
    public void findsTheCageOfAnAnimalTypeUnderEachName() {
        AnimalType gorilla = animal("Gorilla");
        AnimalCage cage = new AnimalCage(gorilla, new GridPoint(4, 4));
        grid.addObject(cage);

        // All four lookups are expected to return the same cage.
        assertSame(cage, grid.findCage(gorilla));
        assertSame(cage, grid.getCage(gorilla));
        assertSame(cage, grid.findObjectFor(gorilla));
        assertSame(cage, grid.findAnimalCage(gorilla));
        assertNull(grid.findCage(animal("Tiger")));
        assertEquals(1, grid.countPlaced(gorilla));

        grid.removeObject(cage);
        // After removal the cage is no longer found, and the cage is marked deleted.
        assertNull(grid.findCage(gorilla));
        assertTrue(cage.isDeleted());
    }

    @Test
    public void walkersKeepToSidewalksAndStayOffObjects() {
        grid.addObject(new SidewalkItem(decoration("Stone Path"), new GridPoint(5, 5)));
        grid.addObject(new Decoration(decoration("Bench"), new GridPoint(6, 5)));

        // A sidewalk cell counts as occupied but still free for walkers. The bench cell is not
        // free, an empty cell is free and unoccupied, and (12,0), past the map's edge, is not
        // free.
        assertTrue(grid.isOccupied(new GridPoint(5, 5)));
        assertTrue(grid.isFree(new GridPoint(5, 5)));
        assertFalse(grid.isFree(new GridPoint(6, 5)));
        assertTrue(grid.isFree(new GridPoint(7, 7)));
        assertFalse(grid.isOccupied(new GridPoint(7, 7)));
        assertFalse(grid.isFree(new GridPoint(12, 0)));
        // A sidewalk still blocks placing another object on it.
        assertFalse(grid.canPlace(new Decoration(decoration("Bench"), new GridPoint(0, 0)),
                new GridPoint(5, 5)));
    }

    @Test
    public void appliesTheNextMapWhenTheLandUpgradeEnds() {
        final boolean[] ready = new boolean[1];
        grid.addListener(new ListenerAdapter() {
            @Override
            public void onLandReady() {
                ready[0] = true;
            }
        });
        // An end time already past means the upgrade is due.
        grid.setLandUpgradeEndMillis(Clock.getTimeInMillis() - 1);
        // Idling just over a second gives the grid time to notice the upgrade is due and apply it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertTrue(ready[0]);
        // Map 3 is replaced by map 4.
        assertEquals(4, grid.getCurrentMap().getMapId());
        // The end time is reset to -1 once the new map is applied.
        assertEquals(-1L, grid.getLandUpgradeEndMillis());
    }
}
