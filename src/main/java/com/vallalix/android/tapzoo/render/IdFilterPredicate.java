/*
 * Guava predicate that keeps items whose required level equals the level given at construction;
 * the preloader uses it to pick the types that unlock at one level.
 */
package com.vallalix.android.tapzoo.render;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AnimalItem;

class IdFilterPredicate implements Predicate {
    final long ownerId;
    final AssetPreloader preloader;

    IdFilterPredicate(AssetPreloader assetPreloader, long l) {
        preloader = assetPreloader;
        ownerId = l;
    }

    @Override
    public boolean apply(Object input) {
        // Every input is cast to AnimalItem before it is checked.
        return matchesOwner((AnimalItem) input);
    }

    public boolean matchesOwner(AnimalItem input) {
        // Exact match only: with level 5, an item needing level 4 is rejected.
        return input.getRequiredLevel() == ownerId;
    }
}
