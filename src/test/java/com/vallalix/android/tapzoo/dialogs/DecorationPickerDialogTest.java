/*
 * Tests the decoration picker. A row tap closes the picker and runs its close callback once. The
 * chosen decoration becomes a dragged item, and only when that item is dropped does a decoration
 * land on the grid and the player pay its cost.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Decoration;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.render.ItemDragger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The decoration picker: a row places the decoration and charges it once it is dropped. */
@RunWith(RobolectricTestRunner.class)
public class DecorationPickerDialogTest {
    private DialogZoo zoo;

    @Before
    public void setUp() {
        // 1000 coins, from which the bench's cost is subtracted in the final assertion.
        zoo = DialogZoo.open(1000);
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    @Test
    public void rowPlacesTheDecorationAndChargesIt() {
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] closed = new int[1];
        DecorationPickerDialog picker = new DecorationPickerDialog(zoo,
                PurchasableListDialog.EMPTY_ACTION, PurchasableListDialog.EMPTY_ACTION,
                () -> closed[0]++, null);
        picker.show();
        ListView list = (ListView) picker.findViewById(R.id.purchasable_list_view);
        // Scans every row and keeps the last one named Bench.
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (((GameObjectType) list.getItemAtPosition(i)).getName().equals("Bench")) {
                row = i;
            }
        }
        GameObjectType bench = (GameObjectType) list.getItemAtPosition(row);
        list.performItemClick(null, row, row);
        assertFalse(picker.isShowing());
        // The close callback runs exactly once for a row pick.
        assertEquals(1, closed[0]);

        // A frame runs before the touch layer's active state is read, and that state is then cast
        // to ItemDragger.
        DialogZoo.frame();
        ((ItemDragger) zoo.getTouchLayer().getActiveState()).onDrop();
        assertEquals(1, zoo.getGameGrid().getDecorations().size());
        Decoration placed = zoo.getGameGrid().getDecorations().get(0);
        assertEquals("Bench", placed.getType().getName());
        // The charge shows only after the drop: 1000 minus the bench's cost.
        assertEquals(1000 - bench.getCost().getAmount(), zoo.getPlayer().getCoins());
    }
}
