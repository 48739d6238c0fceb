package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.Achievement2;

/**
 * Guava predicate that accepts only achievements within their date range.
 */
final class VisibleObjectPredicate implements Predicate<Achievement2> {
    public boolean isEnabled(Achievement2 object) {
        return object.isVisible();
    }

    @Override
    public boolean apply(Achievement2 object) {
        return isEnabled(object);
    }
}
