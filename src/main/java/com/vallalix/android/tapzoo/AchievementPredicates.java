package com.vallalix.android.tapzoo;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.vallalix.android.tapzoo.model.Achievement2;

/**
 * The achievement states that lists are filtered by.
 */
public final class AchievementPredicates {
    /**
     * Calls straight into the achievement, so a null in the list throws.
     */
    public static final Predicate<Achievement2> completed = new Predicate<Achievement2>() {
        @Override
        public boolean apply(Achievement2 input) {
            return input.isComplete();
        }
    };

    /**
     * Active alone does not make an achievement claimable; available also needs its goals met.
     */
    public static final Predicate<Achievement2> active = new Predicate<Achievement2>() {
        @Override
        public boolean apply(Achievement2 input) {
            return input.isActive();
        }
    };

    /**
     * Ready to claim: active (prerequisites and level met) and its goals met.
     */
    public static final Predicate<Achievement2> available = Predicates.and(active,
            new ItemFlagPredicate());

    public static final Predicate<Achievement2> visible = new VisibleObjectPredicate();

    private AchievementPredicates() {
    }
}
