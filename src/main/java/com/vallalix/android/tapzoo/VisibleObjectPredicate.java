package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.Achievement2;

/**
 * Guava predicate that accepts only repeatable achievements.
 */
final class VisibleObjectPredicate implements Predicate<Achievement2> {
    public boolean isEnabled(Achievement2 object) {
        return object.isRepeatable();
    }

    @Override
    public boolean apply(Achievement2 object) {
        return isEnabled(object);
    }
}
