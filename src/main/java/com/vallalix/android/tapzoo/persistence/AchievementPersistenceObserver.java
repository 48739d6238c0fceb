/*
 * Sends both achievement callbacks, completion and update, to the same persister through persist.
 * Either event writes the achievement the same way, and the observer keeps no other state.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AchievementObserver;

class AchievementPersistenceObserver implements AchievementObserver {
    final AchievementPersister persister;
    AchievementPersistenceObserver(AchievementPersister persister) {
        this.persister = persister;
    }
    @Override
    public void onCompleted(Achievement2 achievement) {
        persister.persist(achievement);
    }
    @Override
    public void onUpdated(Achievement2 achievement) {
        persister.persist(achievement);
    }

}
