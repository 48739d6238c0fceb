/*
 * Handles taps on achievement rows. An available achievement closes the dialog and is completed;
 * any other opens a details dialog over the owning AchievementsDialog.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.model.Achievement2;

class AchievementItemClickListener extends ThrottledItemClickListener {
	final AchievementsDialog owner;
	final ListView listView;

	AchievementItemClickListener(AchievementsDialog owner, ListView listView) {
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Reads from the list's current adapter, which LoadAchievementsTask replaces on each
		// refresh, so the position maps into whichever list is shown.
		Achievement2 achievement = (Achievement2) listView.getAdapter()
				.getItem(position);

		if (achievement.isAvailable()) {
			// Grant the player the achievement.
			owner.dismiss();

			achievement.complete();
		} else {
			// The details dialog gets the owner dialog and the player from the owner's
			// AchievementManager.
			AchievementDetailsDialog recursive = new AchievementDetailsDialog(
					owner.activity, owner, achievement,
					owner.achievementSource.getPlayer());
			recursive.show();
		}
	}
}
