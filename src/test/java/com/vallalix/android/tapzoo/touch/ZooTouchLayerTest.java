package com.vallalix.android.tapzoo.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooCameraLayer;
import com.vallalix.android.tapzoo.dialogs.ItemPlacement;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.DecorationTypeRegistry;
import com.vallalix.android.tapzoo.model.GameController;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlacedBuilding;
import com.vallalix.android.tapzoo.model.PlacedItem2;
import com.vallalix.android.tapzoo.model.PlacementState;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.SidewalkItem;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.ItemDragger;
import com.vallalix.android.tapzoo.render.ItemListener;
import com.vallalix.android.tapzoo.render.ZooScene2;
import com.vallalix.android.tapzoo.states.GridState;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.ScreenScaler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Taps on the zoo scene reach its map through the engine's touch dispatcher (past the popups,
 * menus, tutorial and HUD) and act on the grid by mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ZooTouchLayerTest {

    /** The activity with its models set and its zoo scene built as the game sets them up. */
    public static class ZooMap extends ZooActivity {
        private AchievementManager achievements;

        /**
         * buildActivity(...).get() runs no onCreate, so this sets the fields the scene and the
         * controller read.
         */
        ZooScene2 open(GameGrid grid, PlayerState player) {
            gameGrid = grid;
            this.player = player;
            // Kept here because getAchievements is overridden to return it.
            achievements = new AchievementManager(grid, player);
            zooView = new ZooScene2(this, grid, player, new TimedBoostTracker(this, 0, 0L),
                    new ObservableFlags(), null, RenderMode.MULTI);
            zooView.setUpScene();
            overlay = new GameController();
            overlay.attach(this);
            return zooView;
        }

        @Override
        public AchievementManager getAchievements() {
            return achievements;
        }
    }

    private GameGrid grid;
    private PlayerState player;
    private ZooScene2 scene;
    private GridObjectLayer buildings;
    private ZooTouchLayer layer;
    /**
     * The event clock for the fake touches; each tap moves it forward, starting at 1000 ms.
     */
    private long time = 1000;

    @Before
    public void setUp() {
        ResourceLoader.setContext(RuntimeEnvironment.getApplication());
        TapZooDatabaseHelper.setAppContext(RuntimeEnvironment.getApplication());
        Clock.getInstance().stop();
        // Only constructed; none of the activity's lifecycle callbacks run.
        ZooMap activity = Robolectric.buildActivity(ZooMap.class).get();
        ScreenScaler.init(activity);
        // The start map m03: 12 x 12 cells.
        grid = new GameGrid(new CompositeMap(3));
        player = new PlayerState();
        scene = activity.open(grid, player);
        buildings = scene.getBuildings();
        layer = scene.getTouchLayer();
    }

    @After
    public void tearDown() {
        // The touch dispatcher is shared, so this layer's delegates must go, or the next test's
        // taps would reach it too.
        scene.shutDown();
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
    }

    /** The view point over a point of the map (the inverse of the layer's convertToNodeSpace). */
    private CGPoint viewPoint(CGPoint map) {
        // The layer's view-to-map mapping is affine, so the images of (0, 0), (1, 0) and (0, 1)
        // fix it.
        CGPoint o = layer.convertToNodeSpace(0, 0);
        CGPoint ex = layer.convertToNodeSpace(1, 0);
        CGPoint ey = layer.convertToNodeSpace(0, 1);
        float ax = ex.x - o.x, ay = ex.y - o.y, bx = ey.x - o.x, by = ey.y - o.y;
        // Cramer's rule solves o + (ax, bx; ay, by) * view = map. With scale 2 and no offset, det
        // is 4 and map (10, 6) gives (5, 3).
        float dx = map.x - o.x, dy = map.y - o.y, det = ax * by - bx * ay;
        // convertToGL flips y against the window height, and that flip undoes itself, so here it
        // turns the solved point back into view coordinates.
        return CCDirector.sharedDirector().convertToGL((dx * by - bx * dy) / det,
                (ax * dy - dx * ay) / det);
    }

    /** Taps the middle of a grid cell, as a finger on the view would, a second after the last. */
    private void tap(float cellX, float cellY) {
        // The cell middle, so a tap never lands on a cell border.
        CGPoint view = viewPoint(new GridPoint(cellX + 0.5f, cellY + 0.5f).toScreenPoint());
        // A second apart, two taps on the same cell count as separate taps, not as a double tap.
        time += 1000;
        CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
        // Down and up at the same point 50 ms apart, so the gesture is a tap and not a drag.
        dispatcher.queueMotionEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                view.x, view.y, 0));
        dispatcher.queueMotionEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP,
                view.x, view.y, 0));
        // Queued events reach the delegates only when dispatched.
        dispatcher.dispatchQueuedEvents();
    }

    /** A second tap on the same cell at once: drops what is being dragged. */
    private void doubleTap(float cellX, float cellY) {
        tap(cellX, cellY);
        // The second tap lands 100 ms after the first, since tap adds 1000 again.
        time -= 900;
        tap(cellX, cellY);
    }

    private AnimalCage gorillaCage(float x, float y) {
        AnimalCage cage = new AnimalCage(
                AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false),
                new GridPoint(x, y));
        grid.addObject(cage);
        return cage;
    }

    @Test
    public void multiToolCollectsFromTheObjectUnderTheTap() {
        AnimalCage growing = gorillaCage(2, 6);
        AnimalCage ready = new AnimalCage(
                AnimalTypeFactory.getInstance().getAnimalType("Zebra", false), new GridPoint(6, 2));
        grid.addObject(ready);
        // Started one full duration ago, so the zebra cage is ready at once on the stopped clock.
        ready.setStartTime(Clock.getTimeInMillis() - ready.getDurationMillis());
        TrashItem trash = new TrashItem(new GridPoint(5, 5));
        grid.addObject(trash);

        // An empty cell next to the trash, then a cell of the growing gorilla cage: neither pays
        // out.
        tap(6, 5);
        tap(3, 7);
        assertEquals(0, player.getCoins());
        assertEquals(0, player.getExperience());
        assertTrue(grid.getAllObjects().contains(trash));
        assertFalse(growing.isReady());

        // The far corner cell of the zebra cage: any cell of a 2x2 footprint reaches it.
        tap(7, 3);
        assertFalse(ready.isReady());
        long coins = player.getCoins();
        assertTrue(coins > 0);
        assertTrue(player.getExperience() > 0);

        tap(5, 5);
        assertFalse(grid.getAllObjects().contains(trash));
        assertTrue(trash.isCollected());
        assertEquals(coins + trash.getLastReward(), player.getCoins());
        // The trash sprite is gone and the two cages' sprites remain.
        assertEquals(2, buildings.getAllSprites().size());
    }

    @Test
    public void moveToolCarriesAnObjectToAFreeCell() {
        AnimalCage cage = gorillaCage(2, 2);
        zebraCage();
        layer.setRenderMode(RenderMode.MOVE);

        // In move mode a tap on the cage picks it up.
        tap(2, 2);
        assertTrue(layer.getActiveState() instanceof ItemDragger);
        // Over the other 2x2 object: the cage drops on the nearest cells where it fits.
        doubleTap(8, 8);
        assertTrue(layer.getActiveState() instanceof GridState);
        assertFalse(new GridPoint(2, 2).equals(cage.getPosition()));
        assertTrue(grid.canPlace(cage, cage.getPosition()));
        assertEquals(PlacementState.PLACED, cage.getState());

        // Tapping the cage's new cell picks it up again.
        tap(cage.getPosition().x, cage.getPosition().y);
        doubleTap(4, 9);
        assertEquals(new GridPoint(4, 9), cage.getPosition());
        // The sprite follows the model to the new cell.
        assertEquals(new GridPoint(4, 9).toScreenPoint().x,
                buildings.getSprite(cage).getPosition().x, 0.01f);
    }

    /** A 2x2 zebra cage on cells 8..9 x 8..9. */
    private void zebraCage() {
        grid.addObject(new AnimalCage(
                AnimalTypeFactory.getInstance().getAnimalType("Zebra", false),
                new GridPoint(8, 8)));
    }

    @Test
    public void sellToolSellsCagesTreesAndStructuresForTheirPriceButNoPathOrTrash() {
        AnimalCage cage = gorillaCage(3, 3);
        CurrencyAmount price = cage.getPrice();
        assertTrue(price.getAmount() > 0);
        ObjectTypeRegistry types = ObjectTypeRegistry.getInstance();
        // The Apple Tree sells for 25 coins, the Info Booth for 100.
        GridObject tree = new PlacedBuilding(types.getTreeType("Apple Tree", false),
                new GridPoint(7, 3));
        GridObject booth = new PlacedItem2(types.getStructureType("Info Booth", false),
                new GridPoint(7, 7));
        GridObject path = new SidewalkItem(
                DecorationTypeRegistry.getInstance().findType("Stone Path", false),
                new GridPoint(1, 9));
        GridObject trash = new TrashItem(new GridPoint(5, 9));
        for (GridObject object : new GridObject[] { tree, booth, path, trash }) {
            grid.addObject(object);
        }
        layer.setRenderMode(RenderMode.SELL);

        // A cell of the 2x2 cage at 3..4 x 3..4.
        tap(4, 4);
        assertFalse(grid.getAllObjects().contains(cage));
        assertNull(grid.findCage(cage.getAnimalType()));
        // The player starts with none of that currency, so the balance equals the price.
        assertEquals(price.getAmount(), player.getAmount(price.getCurrency()));
        long coins = player.getCoins();

        tap(7, 3);
        tap(7, 7);
        tap(1, 9);
        tap(5, 9);
        assertEquals(coins + 25 + 100, player.getCoins());
        // Path and trash stay, in the order they were added.
        assertEquals(Arrays.asList(path, trash), grid.getAllObjects());
        // Only the path's and the trash's sprites remain.
        assertEquals(2, buildings.getAllSprites().size());
    }

    @Test
    public void aNewItemIsDraggedIntoPlaceAndHandedToItsListener() {
        GameObjectType bench = DecorationTypeRegistry.getInstance().findType("Bench", false);
        final List<GridObject> placed = new ArrayList<GridObject>();
        ItemListener listener = new ItemListener<GridObject>() {
            @Override
            public void onChanged(GridObject source) {
                placed.add(source);
            }
        };
        // The bench goes onto the grid only when it is dropped, not when the drag starts.
        layer.placeItem(bench, listener, new ItemPlacement(player, grid, null, bench, null, null));
        assertTrue(layer.getActiveState() instanceof ItemDragger);
        assertTrue(grid.getAllObjects().isEmpty());

        // Dropping hands the new object to the listener exactly once.
        doubleTap(7, 3);
        assertEquals(1, placed.size());
        GridObject object = placed.get(0);
        assertEquals(new GridPoint(7, 3), object.getPosition());
        assertEquals(PlacementState.PLACED, object.getState());
        assertTrue(grid.getAllObjects().contains(object));
        assertTrue(layer.getActiveState() instanceof GridState);
    }

    @Test
    public void leavingTheModeWhileDraggingPutsTheItemBack() {
        AnimalCage cage = gorillaCage(2, 2);
        layer.setRenderMode(RenderMode.MOVE);
        tap(2, 2);
        // A single tap a second later moves the carried cage without dropping it.
        tap(6, 6);

        // Leaving the mode mid-drag puts the cage back on its starting cell.
        layer.setRenderMode(RenderMode.MULTI);
        assertTrue(layer.getActiveState() instanceof GridState);
        assertEquals(new GridPoint(2, 2), cage.getPosition());
        assertEquals(new GridPoint(2, 2).toScreenPoint().x,
                buildings.getSprite(cage).getPosition().x, 0.01f);
    }

    @Test
    public void aDragPansTheMapUnderTheFingerAndAPinchZoomsIt() {
        ZooCameraLayer camera = scene.getRootLayer();
        // The view point over the corner of cell (6, 6), followed through the drag.
        CGPoint from = viewPoint(new GridPoint(6, 6).toScreenPoint());
        CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
        dispatcher.queueMotionEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                from.x, from.y, 0));
        dispatcher.queueMotionEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE,
                from.x + 20, from.y + 10, 0));
        dispatcher.queueMotionEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE,
                from.x + 40, from.y + 20, 0));
        dispatcher.queueMotionEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP,
                from.x + 40, from.y + 20, 0));
        dispatcher.dispatchQueuedEvents();
        CGPoint under = viewPoint(new GridPoint(6, 6).toScreenPoint());
        // After a 40 by 20 drag, the same map point lies under the finger, within half a pixel.
        assertEquals(from.x + 40, under.x, 0.5f);
        assertEquals(from.y + 20, under.y, 0.5f);

        float scale = camera.getScale();
        MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties() };
        // Pointer ids must differ for the two fingers to be told apart.
        fingers[1].id = 1;
        dispatcher.queueMotionEvent(pinch(MotionEvent.ACTION_DOWN, fingers, 1, 100, 100));
        // The second finger goes down at pointer index 1, held in the action bits above bit 8.
        dispatcher.queueMotionEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), fingers, 2,
                100, 100));
        // The fingers move from 100 to 160 apart, so the zoom is 160 / 100 = 1.6.
        dispatcher.queueMotionEvent(pinch(MotionEvent.ACTION_MOVE, fingers, 2, 100, 160));
        dispatcher.dispatchQueuedEvents();
        assertEquals(scale * 1.6f, camera.getScale(), 0.01f);
    }

    /** Two fingers at x 100 and x 100 + spread, on one line. */
    private MotionEvent pinch(int action, MotionEvent.PointerProperties[] fingers, int count,
            float x, float spread) {
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(),
                new MotionEvent.PointerCoords() };
        at[0].x = x;
        at[0].y = 200;
        at[1].x = x + spread;
        at[1].y = 200;
        // Each pinch event comes 50 ms after the one before.
        time += 50;
        return MotionEvent.obtain(time, time, action, count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
