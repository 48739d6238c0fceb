/*
 * Handles a tap on a row of a goal list shown in an achievement details dialog. It reads the
 * tapped Goal from the list's adapter and may ask that goal to act for the owning dialog's
 * activity.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.model.Goal;

class AnimalItemClickListener extends ThrottledItemClickListener {
    final AchievementDetailsDialog owner;
    final ListView listView;

    AnimalItemClickListener(AchievementDetailsDialog owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    /**
     * Looks up the Goal by the tapped position in listView's adapter, not in the parent view's
     * adapter, so both must hold the same rows.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
        Goal goal = (Goal) listView.getAdapter().getItem(pos);
        // The goal is performed only when isComplete returns false and isIncomplete returns true;
        // any other result leaves the tap with no effect.
        if (!goal.isComplete(owner.playerState, owner.achievement) &&
                goal.isIncomplete(owner.playerState, owner.achievement))
            goal.perform(owner.activity,
                    new DismissRunnable(this));
    }
}
