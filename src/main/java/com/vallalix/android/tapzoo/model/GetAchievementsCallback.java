/*
 * Reconciles the remote achievement list with local progress by pushing again each locally
 * completed achievement that the service lists as not yet unlocked. Achievements missing from the
 * remote map, or a null map, are skipped.
 */
package com.vallalix.android.tapzoo.model;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.GetAchievementsResponse;

import java.util.Map;

class GetAchievementsCallback implements AGResponseCallback<GetAchievementsResponse> {
	final AmazonAchievementsHelper helper;

	GetAchievementsCallback(final AmazonAchievementsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onComplete(final GetAchievementsResponse result) {
		final Map<String, Achievement> achievements = result.getAchievementsMap();
		for (final Achievement2 achievement : helper.getAchievements().getAllProgress()) {
			final String id = achievement.getId();
			if (achievements != null) {
				final Achievement amazonAchievement = achievements.get(id);
				if (amazonAchievement != null) {
					final boolean unlocked = amazonAchievement.isUnlocked();
					if (achievement.isComplete() && !unlocked) {
						helper.updateAchievement(id);
					}
				}
			}
		}
	}
}
