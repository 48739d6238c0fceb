/*
 * Base dialog for choosing a GameObjectType to buy, where subclasses supply only the items. The
 * player, grid, currency sale and purchase listener all come from the activity. The adapter is
 * built from getItems(), and row taps go to an ItemClickListener.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GameObjectType;

import java.util.List;

public abstract class ItemListPanel extends PurchasableListDialog<GameObjectType> {

    public ItemListPanel(ZooActivity activity,
            Runnable onMoreGoldClickAction,
            Runnable onMoreGemsClickAction,
            Runnable onPurchasedAction,
            GameObjectType toHighlight) {
        super(activity, activity.getPlayer(), activity.getGameGrid(),
                activity.getCurrencySale(),  activity.getIapManager(),
                Lists.newArrayList(onMoreGemsClickAction, onMoreGoldClickAction, onPurchasedAction),
                toHighlight);
    }

    protected abstract List<GameObjectType> getItems();

    @Override
    protected final PurchasableListAdapter createAdapter() {
        return new ItemListAdapter(getItems(), getLayoutInflater(), player, grid);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new ItemClickListener(ItemListPanel.this);
    }
}
