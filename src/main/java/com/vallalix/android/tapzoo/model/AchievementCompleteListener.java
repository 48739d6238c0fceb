/*
 * Turns an achievement's completion into a GL task that handles the rewards, instead of handling
 * them on the completing thread; progress updates are ignored.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

class AchievementCompleteListener implements AchievementObserver {
	final AchievementManager manager;
	final GameGrid grid;

	AchievementCompleteListener(final AchievementManager manager, final GameGrid grid) {
		this.manager = manager;
		this.grid = grid;
	}

	@Override
	public void onCompleted(final Achievement2 achievement) {
		ZooActivity.performGlTask(new AchievementRewardTask(this, achievement));
	}

	@Override
	public void onUpdated(final Achievement2 achievement) {
	}
}
