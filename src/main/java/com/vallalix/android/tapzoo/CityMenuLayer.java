/*
 * Popup menu panel laid out as a grid of eight category sprites, each bound to a dialog factory
 * that opens the matching shop or upgrade dialog when touched. The constructor arguments stored in
 * fields are read back by those factories each time a dialog is built, so they act as shared state
 * for every dialog this menu opens. setup creates the sprites and binds the land slot, and
 * bindButtons binds the other seven.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;

import org.cocos2d.nodes.CCSprite;

public class CityMenuLayer extends PopupPanel {
    CCSprite riverSprite;
    CCSprite sidewalkSprite;
    CCSprite landSprite;
    /**
     * Handed to every dialog the factories create.
     */
    Runnable callback;
    PlayerState gridData;
    TimedBoostTracker playerState;
    GridObjectLayer gridLayer;
    CCSprite staffSprite;
    CCSprite supportSprite;
    CCSprite treesSprite;
    CCSprite decorationsSprite;
    CCSprite wallsSprite;
    ZooTouchLayer inventory;
    PurchaseListener purchaseItem;

    public CityMenuLayer(final Runnable callback, ZooActivity activity,
            PlayerState gridData, TimedBoostTracker playerState,
            GridObjectLayer gridLayer, ZooTouchLayer inventory,
            PurchaseListener purchaseItem) {
        super(activity);
        this.callback = callback;
        this.gridData = gridData;
        this.playerState = playerState;
        this.gridLayer = gridLayer;
        this.inventory = inventory;
        this.purchaseItem = purchaseItem;
        bindButtons(purchaseItem);
    }

    /**
     * Reads the sprite fields, so setup must already have assigned them. Each sprite maps to the
     * factory shown; for example, the sidewalk slot opens the staff shop list and the trees slot
     * opens the tree shop. The listener reaches only the staff, player, support-structure and
     * walls factories.
     */
    private void bindButtons(final PurchaseListener listener) {
        touchHandler.addTouchAction(sidewalkSprite,
                new StaffDialogFactory(this, activity, listener));
        
        touchHandler.addTouchAction(staffSprite,
                new PlayerDialogFactory(this, activity, listener));

        touchHandler.addTouchAction(supportSprite,
                new SupportStructureDialogFactory(this, activity, listener));

        touchHandler.addTouchAction(decorationsSprite,
                new TreesDialogFactory(this, activity));

        touchHandler.addTouchAction(wallsSprite,
                new DecorationsDialogFactory(this, activity));
       
        touchHandler.addTouchAction(riverSprite,
                new RiversDialogFactory(this, activity));
        
        touchHandler.addTouchAction(treesSprite,
                new WallsDialogFactory(this, activity, listener));
    }

    @Override
    protected void setup(Context context) {
        // The two numbers place each sprite in a slot grid: the first runs from 0 to 3 and the
        // second from 0 to 1, giving eight slots.
        staffSprite = createSlotSprite("MenuItem/staff_0.png", 0, 0);
        supportSprite = createSlotSprite("MenuItem/supportstructure_0.png", 1, 0);
        treesSprite = createSlotSprite("MenuItem/trees_0.png", 2, 0);
        decorationsSprite = createSlotSprite("MenuItem/decorations_0.png", 3, 0);
        landSprite = createSlotSprite("MenuItem/land_0.png", 0, 1);
        // Land is the only slot bound here rather than in bindButtons.
        touchHandler.addTouchAction(landSprite, new LandDialogFactory(this,
                activity));
        wallsSprite = createSlotSprite("MenuItem/walls.png", 1, 1);
        riverSprite = createSlotSprite("MenuItem/rivers_0.png", 2, 1);
        sidewalkSprite = createSlotSprite("MenuItem/sidewalks_0.png", 3, 1);
    }

    @Override
    protected int getTouchPriority() {
        return -3;
    }
}
