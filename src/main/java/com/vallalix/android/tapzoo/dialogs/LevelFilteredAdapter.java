/*
 * Shop adapter for items shown only near the player's level and purchasable only while not yet
 * owned. Ownership is read from the player's unlocked names rather than the grid, so the base
 * adapter's stock and purchase checks see a count of 0 or 1, and an owned item is listed as not
 * purchasable.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class LevelFilteredAdapter extends PurchasableListAdapter {

    protected PlayerState player;

    public LevelFilteredAdapter(List<ObjectType> items,
            LayoutInflater layoutInflater, PlayerState player) {
        // No grid is passed, since counts here come from the unlocked names.
        super(items, layoutInflater, player, null, new ShopItemComparator(
                player));
        // Keeps items whose required level is at most two above the player's: at level 5, an item
        // needing level 7 stays and one needing level 8 is dropped.
        this.list = filterByLevel(getList(), player);
        this.player = player;
    }

    private static List<ObjectType> filterByLevel(
            List<ObjectType> unfiltered, PlayerState player) {
        List<ObjectType> filtered = new ArrayList<ObjectType>();
        for (ObjectType e : unfiltered) {
            if (e.getRequiredLevel() <= player.getLevel() + 2) {
                filtered.add(e);
            }
        }
        return filtered;
    }

    static boolean isOwned(ObjectType type, PlayerState p) {
        return p.getUnlockedNames().contains(type.getName());
    }

    protected int countOwned(ObjectType e) {
        return isOwned(e, player) ? 1 : 0;
    }

    public boolean isNotOwned(ObjectType e) {
        return !player.getUnlockedNames().contains(e.getName());
    }

    protected String getLabel(ObjectType type) {
        return player.getUnlockedNames().contains(type.getName()) ? type
                .getName() + "  (1 Owned)" : type.getName();
    }

    @Override
    public boolean hasExperience(AnimalItem e) {
        return isNotOwned((ObjectType) e);
    }

    @Override
    protected String getDisplayName(AnimalItem e) {
        return getLabel((ObjectType) e);
    }

    @Override
    protected int countOnGrid(AnimalItem e) {
        return countOwned((ObjectType) e);
    }
}
