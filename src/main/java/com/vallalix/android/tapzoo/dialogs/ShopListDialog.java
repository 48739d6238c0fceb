/*
 * Shop for sidewalk decorations, built on the purchasable list dialog. It supplies the sidewalk
 * registry's types as rows, the sidewalks title background and ItemClickHandler2 for taps; that
 * handler reads the touch layer, grid holder and player kept here to place the chosen type.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.AdapterView.OnItemClickListener;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.BuildingSpec;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.DecorationTypeRegistry;

public class ShopListDialog extends
        PurchasableListDialog<GameObjectType> {
    /**
     * Set to the same player passed to the base constructor.
     */
    PlayerState player;
    ZooTouchLayer purchaser;
    GridObjectLayer gridHolder;

    public ShopListDialog(ZooActivity activity, PlayerState player,
            ZooTouchLayer purchaser, GridObjectLayer gridHolder,
            Runnable onCancel, Runnable dismissScreens,
            PurchaseListener listener, Runnable onLandPurchase) {
        // The null cast selects the BuildingSpec constructor and leaves nothing preselected;
        // finish actions run as dismissScreens, onCancel, then onLandPurchase when a placement
        // succeeds.
        super(activity, player, activity.getGameGrid(),
                activity.getCurrencySale(), listener, Lists.newArrayList(
                        dismissScreens, onCancel, onLandPurchase),
                (BuildingSpec) null);
        this.player = player;
        this.purchaser = purchaser;
        this.gridHolder = gridHolder;
    }

    public ShopListDialog(ZooActivity active, Runnable onCancel,
            Runnable dismiss, Runnable landOpener) {
        // Pulls every collaborator from the activity, including its touch layer, buildings and
        // purchase manager.
        this(active, active.getPlayer(), active.getTouchLayer(),
                active.getBuildings(), onCancel, dismiss,
                active.getIapManager(), landOpener);
    }

    @Override
    protected int getTitleBarBackground() {
        return R.drawable.sidewalks;
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        // Each call builds a new adapter, including the per-tap calls made by ItemClickWrapper.
        return new ItemListAdapter(DecorationTypeRegistry.getInstance().getSidewalks(),
                getLayoutInflater(), player, grid);
    }

    @Override
    protected OnItemClickListener getItemClickListener() {
        return new ItemClickHandler2(this);
    }
}
