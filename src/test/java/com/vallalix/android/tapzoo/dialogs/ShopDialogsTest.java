/*
 * Robolectric tests for buying from the sidewalk, support structure, tree, wall and staff shops in
 * a DialogZoo. Each purchase goes through tap, which clicks the shop row by name, and then for
 * placed items through drop. drop runs a frame, drops the active ItemDragger and flushes queued
 * saves before the grid is read. The tests then check the grid, the coin balance and the database
 * row counts. The database singleton is cleared before each zoo opens, and pending writes are
 * flushed before the zoo closes.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.AnimalBehavior;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.PlacedBuilding;
import com.vallalix.android.tapzoo.model.PlacedItem2;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.ItemDragger;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shops for sidewalks, support structures, trees and walls place the bought item, charge it
 * and save it once it is dropped; the staff list hires a keeper.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDialogsTest {
    private DialogZoo zoo;
    private TapZooDatabaseHelper db;
    /**
     * The same action is passed for all three Runnable arguments of every shop constructor.
     */
    private final Runnable none = PurchasableListDialog.EMPTY_ACTION;

    @Before
    public void setUp() {
        // Dropping the old helper means the helper fetched after the zoo opens holds only this
        // test's rows.
        TapZooDatabaseHelper.clearInstance();
        zoo = DialogZoo.open(1000);
        db = TapZooDatabaseHelper.getInstanceWithoutContext();
    }

    @After
    public void tearDown() {
        PersistenceExecutor.getInstance().flush();
        zoo.close();
    }

    /** Shows the shop, taps the named row and returns its item. */
    private AnimalItem tap(PurchasableListDialog<?> shop, String name) {
        shop.show();
        ListView list = (ListView) shop.findViewById(R.id.purchasable_list_view);
        // Every row is cast to AnimalItem, so a row of another type fails the test. The first row
        // whose name matches is clicked. If no row matches, the AssertionError below is thrown.
        for (int i = 0; i < list.getCount(); i++) {
            AnimalItem item = (AnimalItem) list.getItemAtPosition(i);
            if (item.getName().equals(name)) {
                // Clicks the row with no view, using position i as both the position and the id.
                list.performItemClick(null, i, i);
                // A row click is expected to close the shop before anything is placed.
                assertFalse(shop.isShowing());
                return item;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Runs the placement task, drops the dragged item where it stands and waits for the save. */
    private GridObject drop() {
        DialogZoo.frame();
        // The tap must have left the touch layer dragging the bought item; if not, the cast fails.
        ItemDragger dragger = (ItemDragger) zoo.getTouchLayer().getActiveState();
        dragger.onDrop();
        // The drop saves through the persistence executor; flushing makes the database counts
        // current before they are read.
        PersistenceExecutor.getInstance().flush();
        List<GridObject> all = zoo.getGameGrid().getAllObjects();
        // The new object is expected to be the last one the grid lists.
        return all.get(all.size() - 1);
    }

    private void assertCharged(AnimalItem item) {
        // The zoo was opened with 1000, so an item priced 50 should leave 950 coins.
        assertEquals(1000 - item.getSellPrice().getAmount(), zoo.getPlayer().getCoins());
    }

    @Test
    public void buyingASidewalkPlacesAndSavesIt() {
        // The count is taken as a baseline because the database may already hold placed items when
        // the zoo starts.
        int saved = db.getPlacedItems().size();
        AnimalItem path = tap(new ShopListDialog(zoo, none, none, none), "Stone Path");
        drop();
        // Exactly one sidewalk item, so the fresh grid starts with none.
        assertEquals(1, zoo.getGameGrid().getSidewalkItems().size());
        assertCharged(path);
        assertEquals(saved + 1, db.getPlacedItems().size());
    }

    @Test
    public void buyingAStructurePlacesAndSavesIt() {
        AnimalItem booth = tap(new SupportStructureListView(zoo, none, none, none, null),
                "Info Booth");
        // The object returned by drop must be a PlacedItem2 whose definition is the bought item.
        PlacedItem2 placed = (PlacedItem2) drop();
        assertEquals(booth, placed.getDefinition());
        assertCharged(booth);
        // This asserts an exact count of one, so it expects no support structures saved before the
        // purchase.
        assertEquals(1, db.getSupportStructures().size());
    }

    @Test
    public void buyingATreePlacesAndSavesIt() {
        AnimalItem tree = tap(new TreeShopDialog(zoo, none, none, none, null), "Apple Tree");
        PlacedBuilding placed = (PlacedBuilding) drop();
        assertEquals(tree, placed.getBuilding());
        assertCharged(tree);
        assertEquals(1, db.getPlacedBuildings().size());
    }

    @Test
    public void buyingAWallPlacesAndSavesIt() {
        int saved = db.getPlacedItems().size();
        // The fence is counted among the grid's decorations, so their number should grow by one.
        int walls = zoo.getGameGrid().getDecorations().size();
        AnimalItem fence = tap(new WallShopDialog(zoo, none, none, none), "Wooden Fence");
        drop();
        assertEquals(walls + 1, zoo.getGameGrid().getDecorations().size());
        assertCharged(fence);
        assertEquals(saved + 1, db.getPlacedItems().size());
    }

    @Test
    public void hiringStaffSpawnsAKeeper() {
        // The keeper is counted with the grid's animals, so the current count is the baseline.
        int walkers = zoo.getGameGrid().getAnimalCount();
        AnimalItem bob = tap(new StaffListView(zoo, none, none, none, null), "Ranger Bob");
        // Hiring starts no drag: one frame is enough for the keeper to appear.
        DialogZoo.frame();
        List<AnimalBehavior> animals = zoo.getGameGrid().getAnimals();
        assertEquals(walkers + 1, animals.size());
        // The new walker is expected last in the animal list, with type Keeper.
        assertEquals("Keeper", animals.get(animals.size() - 1).getAnimalType().getName());
        assertTrue(zoo.getPlayer().getUnlockedNames().contains("Ranger Bob"));
        assertCharged(bob);
        // Equality rather than an increase, so this relies on the zoo starting with zero
        // experience.
        assertEquals(bob.getExperience(), zoo.getPlayer().getExperience());
    }
}
