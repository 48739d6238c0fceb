package com.vallalix.android.tapzoo.model;

/**
 * Receives manager events. The update start and finish calls bracket one evaluation pass.
 */
public interface AchievementCallback {
	void onAchievementStarted(Achievement2 achievement);

	void onAchievementCompleted(Achievement2 achievement);

	void onUpdateStarted();

	void onUpdateFinished();
}
