/*
 * Forwards each achievement completion from the manager to the Amazon helper, which sends it as
 * fully unlocked; start and update events are ignored.
 */
package com.vallalix.android.tapzoo.model;

class AmazonAchievementListener implements AchievementCallback {
	final AmazonAchievementsHelper helper;

	AmazonAchievementListener(final AmazonAchievementsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAchievementStarted(final Achievement2 achievement) {
	}

	@Override
	public void onAchievementCompleted(final Achievement2 achievement) {
		helper.updateAchievement(achievement.getId());
	}

	@Override
	public void onUpdateStarted() {
	}

	@Override
	public void onUpdateFinished() {
	}
}
