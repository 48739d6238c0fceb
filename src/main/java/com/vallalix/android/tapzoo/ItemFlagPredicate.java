/*
 * Guava predicate that accepts only achievements whose isAvailable returns true; apply delegates
 * to matches, which callers can also use directly.
 */
package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;

import com.vallalix.android.tapzoo.model.Achievement2;

final class ItemFlagPredicate implements Predicate<Achievement2> {
    public boolean matches(final Achievement2 i) {
        return i.isAvailable();
    }

    @Override
    public boolean apply(Achievement2 input) {
        return matches(input);
    }
}
