package com.vallalix.android.tapzoo.model;

/**
 * Receives manager events: an achievement is ready to claim (started), an achievement is completed
 * and rewarded, an update found a newly active achievement (update started), an update ended with
 * nothing left to claim (update finished).
 */
public interface AchievementCallback {
	void onAchievementStarted(Achievement2 achievement);

	void onAchievementCompleted(Achievement2 achievement);

	void onUpdateStarted();

	void onUpdateFinished();
}
