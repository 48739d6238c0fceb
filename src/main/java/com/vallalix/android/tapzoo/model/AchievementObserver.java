package com.vallalix.android.tapzoo.model;

/**
 * Told when an achievement completes and when its progress changes.
 */
public interface AchievementObserver {
	/**
	 * Both calls hand over the achievement itself, for reading its new state.
	 */
	void onCompleted(Achievement2 achievement);

	void onUpdated(Achievement2 achievement);
}
