/*
 * Shows the hireable zookeeper types as a purchasable list. The short constructor takes the
 * player, currency sale, map controller and IAP manager from the activity. The long one hands the
 * three callbacks to the superclass as one list and keeps the player and the spawner. Taps go to
 * StaffItemClickListener, which uses isHireable to decide and reaches hireStaff through
 * StaffHireTask on the GL thread.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.tasks.AnimalSpawner;

public class StaffListView extends PurchasableListDialog<ObjectType> {
    /**
     * Spawner that hireStaff uses to put the hired staff avatar on the map. The short constructor
     * supplies the overlay's map controller here.
     */
    private AnimalSpawner placementGrid;
    final PlayerState player;

    public StaffListView(ZooActivity activity,
            Runnable onBought, Runnable onSelected,
            Runnable onCancel, ObjectType highlightedType) {
        this(activity, activity.getPlayer(),
             activity.getCurrencySale(),
             activity.getOverlay().getMapController(),
             activity.getIapManager(),
             onBought, onSelected, onCancel,
             highlightedType);
    }

    public StaffListView(ZooActivity activity, PlayerState player,
            TimedBoostTracker sale, AnimalSpawner placementGrid,
            PurchaseListener buyHandler,
            Runnable onOpenShop, Runnable onSelected,
            Runnable onBack, ObjectType highlightedType) {
        // The callbacks are listed in the order selected, open-shop, back. The grid comes from the
        // activity, not from the spawner.
        super(activity, player, activity.getGameGrid(), sale, buyHandler,
                Lists.newArrayList(onSelected, onOpenShop, onBack),
                highlightedType);
        this.player = player;
        this.placementGrid = placementGrid;
    }

    @Override
    protected int getTitleBarBackground() {
        return R.drawable.staff;
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        return new LevelFilteredAdapter(ObjectTypeRegistry.getInstance()
                .listZookeeperTypes(), getLayoutInflater(), player);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new StaffItemClickListener(this);
    }

    final boolean isHireable(LevelFilteredAdapter adapter,
            final ObjectType item) {
        // Both conditions must hold. For example, a type the player can afford but already owns is
        // not hireable.
        return player.canAffordAmount(item.getSellPrice())
                && adapter.isNotOwned(item);
    }

    final void hireStaff(final ObjectType item) {
        // Spawns the avatar facing north on the default grid, then adds the type's name to the
        // player's unlocked names.
        placementGrid.spawnAnimal(item.getAvatar(), Direction.north, GameGrid.DEFAULT);
        player.addUnlockedName(item.getName());
    }
}
