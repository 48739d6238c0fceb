/*
 * Adapter for GameObjectType items, sorted in place by a PurchasableComparator built for the
 * player. Its hooks cast each item to GameObjectType. By default every item reports experience and
 * has an empty subtitle; subclasses can override isVisibleItem and getItemSubtitle to change
 * either.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.List;

public class ItemListAdapter extends PurchasableListAdapter {

    public ItemListAdapter(List<GameObjectType> items, LayoutInflater inflater,
            PlayerState player, GameGrid grid) {
        super(items, inflater, player, grid, new PurchasableComparator<>(player));
    }

    protected boolean isVisibleItem (GameObjectType item) {
        return true;
    }

    protected String getItemSubtitle(GameObjectType item) {
        return "";
    }

    @Override
    protected String getSubtitle(AnimalItem item) {
        return getItemSubtitle((GameObjectType) item);
    }

    @Override
    protected boolean hasExperience(AnimalItem item) {
        return isVisibleItem((GameObjectType) item);
    }

}
