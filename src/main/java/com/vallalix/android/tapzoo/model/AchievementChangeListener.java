/*
 * Forwards each change notification to the manager, so any change on a watched cage reruns the
 * full achievement update.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.listener.ChangeListener;

class AchievementChangeListener implements ChangeListener {
    final AchievementManager outer;

    AchievementChangeListener(AchievementManager manager) {
        this.outer = manager;
    }

    @Override
    public void notifyChanged() {
        outer.update();
    }
}
