/*
 * Buys animals through AnimalPurchaseDialog on a DialogZoo opened with 1000 coins. Tapping a row
 * closes the shop and runs the purchase action. A new animal becomes an ItemDragger in the touch
 * layer, and its cage joins the grid and is paid for when dropped. A further animal for a cage the
 * player already owns is paid for straight from the tap. The tests also check that the shop stays
 * open and takes nothing when coins or cage slots run out.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.render.ItemDragger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The animal shop: a row buys the animal and begins placing its cage on the map. */
@RunWith(RobolectricTestRunner.class)
public class AnimalPurchaseDialogTest {
    private DialogZoo zoo;

    @Before
    public void setUp() {
        zoo = DialogZoo.open(1000);
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((AnimalType) list.getItemAtPosition(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void rowBuysTheAnimalAndBeginsPlacement() {
        AnimalType gorilla = AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false);
        int[] purchased = new int[1];
        // The counter is a one-element array because the lambda can only capture a final
        // reference; it counts calls of the purchase action.
        AnimalPurchaseDialog shop = new AnimalPurchaseDialog(zoo, () -> purchased[0]++, null);
        shop.show();
        ListView list = (ListView) shop.findViewById(R.id.purchasable_list_view);
        int row = rowOf(list, "Gorilla");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        DialogZoo.frame();
        DialogZoo.frame();
        assertFalse(shop.isShowing());
        assertEquals(1, purchased[0]);
        // After the tap the touch layer's active state is an ItemDragger, meaning the cage is
        // being placed.
        Object dragging = zoo.getTouchLayer().getActiveState();
        assertTrue(dragging instanceof ItemDragger);

        // Dropped on the map: the cage joins the zoo and the animal is paid for.
        ((ItemDragger) dragging).onDrop();
        AnimalCage cage = zoo.getGameGrid().findCage(gorilla);
        assertNotNull(cage);
        // Cost and experience are read from the Gorilla type, so the checks hold whatever prices
        // it carries.
        assertEquals(1000 - gorilla.getSellPrice().getAmount(), zoo.getPlayer().getCoins());
        assertEquals(gorilla.getExperience(), zoo.getPlayer().getExperience());
    }

    /** Opens the shop, taps the named row and runs the frame after it. */
    private AnimalPurchaseDialog tapRow(String name) {
        // EMPTY_ACTION is passed so that no purchase callback is involved.
        AnimalPurchaseDialog shop = new AnimalPurchaseDialog(zoo, PurchasableListDialog.EMPTY_ACTION, null);
        shop.show();
        ListView list = (ListView) shop.findViewById(R.id.purchasable_list_view);
        int row = rowOf(list, name);
        list.performItemClick(null, row, row);
        DialogZoo.frame();
        return shop;
    }

    @Test
    public void anotherAnimalForAnOwnedCageIsPaidFor() {
        zoo.getPlayer().setCoins(250);
        AnimalType gorilla = AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false);
        zoo.getGameGrid().addObject(new AnimalCage(gorilla, new GridPoint(4, 8)));
        // A purchase the shop accepts closes it, so isShowing being false marks each of these two
        // buys as accepted.
        assertFalse(tapRow("Gorilla").isShowing());
        assertFalse(tapRow("Gorilla").isShowing());
        // The owned cage holds three animals after two buys, so the cage added above started with
        // one.
        assertEquals(3, zoo.getGameGrid().findCage(gorilla).getAnimalCount());
        // The later check of 50 coins fixes this: 250 − 2 × price = 50, so a Gorilla costs 100
        // here. That leaves too little for a third.
        assertEquals(250 - 2 * gorilla.getSellPrice().getAmount(), zoo.getPlayer().getCoins());
        assertEquals(2 * gorilla.getExperience(), zoo.getPlayer().getExperience());
        // With 50 coins left the shop refuses another.
        assertTrue(tapRow("Gorilla").isShowing());
        assertEquals(50, zoo.getPlayer().getCoins());
    }

    @Test
    public void withNoFreeCageSlotANewAnimalNeedsMoreStaff() {
        // A player who has hired no staff has six cage slots: six cages fill them.
        AnimalTypeFactory animals = AnimalTypeFactory.getInstance();
        for (int i = 0; i < 6; i++) {
            // Three Gorilla cages and three Tiger cages, placed at x = 0, 2, 4, 6, 8 and 10 on row
            // 8.
            AnimalType type = animals.getAnimalType(i < 3 ? "Gorilla" : "Tiger", false);
            zoo.getGameGrid().addObject(new AnimalCage(type, new GridPoint(2 * i, 8)));
        }
        AnimalPurchaseDialog shop = new AnimalPurchaseDialog(zoo, PurchasableListDialog.EMPTY_ACTION, null);
        shop.show();
        ListView list = (ListView) shop.findViewById(R.id.purchasable_list_view);
        int zebra = rowOf(list, "Zebra");
        // The row's view is built straight from the adapter so its warning line can be read
        // without any layout.
        TextView warning = (TextView) list.getAdapter().getView(zebra, null, list)
                .findViewById(R.id.third_line_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals("Need more staff", warning.getText().toString());

        list.performItemClick(null, zebra, zebra);
        DialogZoo.frame();
        assertTrue(shop.isShowing());
        // Coins unchanged at 1000 show that the refused tap charged nothing.
        assertEquals(1000, zoo.getPlayer().getCoins());
    }
}
