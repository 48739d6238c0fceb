package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.persistence.LevelLtoEntry;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

/**
 * A filter for Animals, which is applied to a collection of animal types,
 * returning only those animals which are limited time offers whose offer
 * has not expired.
 */
class AvailabilityFilter implements Predicate<AnimalType> {
    final AnimalTypeFactory factory;
    AvailabilityFilter(AnimalTypeFactory factory) {
        this.factory = factory;
    }
    @Override
    public boolean apply(AnimalType input) {
        return this.matches(input);
    }
    /**
     * Types that are not limited offers (NONE) are rejected, so only active limited offers pass.
     */
    public boolean matches(AnimalType input) {
        switch (input.getAvailabilityMode()) {
            case DATE:
                return !factory.isOfferExpired(input);
            case LEVEL:
                LevelLtoEntry lto =
                        TapZooDatabaseHelper.getInstanceWithoutContext().getLevelLtoEntry(input);
                // Inclusive: an offer is still available at exactly its end time.
                return lto.getExpireTime() >= factory.currentTimeMillis();
            default:
                return false;
        }
    }
}
