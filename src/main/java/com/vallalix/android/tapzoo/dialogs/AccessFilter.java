package com.vallalix.android.tapzoo.dialogs;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.GameObjectType;

/**
 * A type passes only if it is purchasable and either is not interactive or is unlocked for the
 * player.
 */
public class AccessFilter implements Predicate {
    private AchievementManager access;

    public AccessFilter(AchievementManager access) {
        this.access = access;
    }

    @Override
    public boolean apply(Object type) {
        // Any argument that is not a GameObjectType throws ClassCastException.
        return isVisibleTo((GameObjectType) type);
    }

    public boolean isVisibleTo(GameObjectType type) {
        return (!type.isInteractive() || access.isUnlocked(type)) && type.isPurchasable();
    }
}
