/*
 * Lists the support-structure types whose required level the player has reached, as a purchasable
 * list sorted by PurchasableComparator. The short constructor takes the player, currency sale,
 * touch layer, building layer and IAP manager from the activity. The touch layer and the player
 * are package-visible so that the click listener, the place task and the placement callback can
 * reach them through this view.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;

import java.util.ArrayList;
import java.util.List;

public class SupportStructureListView extends
        PurchasableListDialog<ObjectType> {
    /**
     * Touch layer that SupportStructurePlaceTask asks to place the chosen item.
     */
    final ZooTouchLayer placer;
    private final GridObjectLayer gridSource;
    final PlayerState player;

    public SupportStructureListView(ZooActivity activity,
            Runnable onOpenShop,
            Runnable onBuy,
            Runnable onBack,
            ObjectType highlightedType) {
        this(activity, activity.getPlayer(),
             activity.getCurrencySale(),
             activity.getTouchLayer(),
             activity.getBuildings(),
             onOpenShop, onBuy, activity.getIapManager(),
             onBack, highlightedType);
    }

    public SupportStructureListView(ZooActivity activity,
            PlayerState player, TimedBoostTracker sale, ZooTouchLayer placer,
            GridObjectLayer gridSource, Runnable onOpenShop,
            Runnable onBuy,
            PurchaseListener buyHandler,
            Runnable onCancel,
            ObjectType highlightedType) {
        // The grid comes from the building layer. The callbacks go to the superclass in the order
        // buy, open-shop, cancel.
        super(activity, player, gridSource.getGameGrid(), sale, buyHandler,
                Lists.newArrayList(onBuy, onOpenShop, onCancel),
                highlightedType);
        this.placer = placer;
        this.gridSource = gridSource;
        this.player = player;
    }

    @Override
    protected int getTitleBarBackground() {
        return R.drawable.supportstructures;
    }

    @Override
    protected PurchasableListAdapter<ObjectType> createAdapter() {
        List<ObjectType> allItems =
                ObjectTypeRegistry.getInstance().listStructureTypes();
        // pre-filter out items that the player hasn't unlocked yet
        List<ObjectType> filteredItems = new ArrayList<ObjectType>();
        for (ObjectType item : allItems) {
            // The level check is inclusive: a level-4 player sees items that require level 4 but
            // not those that require level 5. The filter runs each time an adapter is built, using
            // the level at that moment.
            if (item.getRequiredLevel() <= player.getLevel()) {
                filteredItems.add(item);
            }
        }
        return new PurchasableListAdapter<ObjectType>(filteredItems,
                getLayoutInflater(), player, gridSource.getGameGrid(),
                new PurchasableComparator<>(player));
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new SupportStructureClickListener(this);
    }
}
