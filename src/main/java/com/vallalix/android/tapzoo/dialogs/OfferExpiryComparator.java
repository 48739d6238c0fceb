package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.AnimalAvailability;
import com.vallalix.android.tapzoo.model.AnimalType;

import java.util.Comparator;

/**
 * Orders animal types for offer selection. Lower offer progress comes first, and for equal
 * progress the earlier end time comes first; end times come from the end date or the database
 * entry, as in updateCountdown.
 */
class OfferExpiryComparator implements Comparator<AnimalType> {
    final LimitedTimeOfferDialog dialog;

    OfferExpiryComparator(LimitedTimeOfferDialog dialog) {
        this.dialog = dialog;
    }

    public int compareOffers(AnimalType l, AnimalType r) {
        TapZooDatabaseHelper dbHelper = TapZooDatabaseHelper
                .getInstanceWithoutContext();
        int leftCount = l.getLtoProgress();
        int rightCount = r.getLtoProgress();

        long leftEnd = l.getAvailabilityMode() == AnimalAvailability.DATE ? l
                .getEndDate().getTime()
                : dbHelper.getLevelLtoEntry(l)
                        .getExpireTime();
        long rightEnd = r.getAvailabilityMode() == AnimalAvailability.DATE ? r
                .getEndDate().getTime()
                : dbHelper.getLevelLtoEntry(r)
                        .getExpireTime();

        // End times are compared explicitly rather than subtracted, because the difference of two
        // long times cast to int could overflow. For example, with equal progress and ends of 5000
        // and 3000, the result is 1, so the right one sorts first.
        return leftCount == rightCount ? (leftEnd == rightEnd ? 0
                : (leftEnd > rightEnd ? 1 : -1)) : leftCount - rightCount;
    }

    @Override
    public int compare(AnimalType l, AnimalType r) {
        return compareOffers(l, r);
    }

}
