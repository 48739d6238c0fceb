/*
 * Reruns the achievement update when player state moves forward, comparing against a snapshot
 * taken at construction and refreshed after each update. Level, day streak and trash pickups
 * trigger only on an increase, and a decrease leaves the snapshot unchanged. The early-completion
 * flag triggers on any change.
 */
package com.vallalix.android.tapzoo.model;

class LevelChangeListener implements Observer {
	final AchievementManager manager;

	private int savedLevel;
	private int savedDayStreak;
	private int savedTrashPickupCount;
	private boolean savedCompletedAllEarly;

	LevelChangeListener(final AchievementManager manager) {
		this.manager = manager;
		saveValues();
	}

	private boolean hasChanged() {
		return manager.playerState.getLevel() > savedLevel
				|| manager.playerState.getDayStreak() > savedDayStreak
				|| manager.playerState.getTrashPickupCount() > savedTrashPickupCount
				|| manager.playerState.hasCompletedAllEarly() != savedCompletedAllEarly;
	}

	private void saveValues() {
		savedLevel = manager.playerState.getLevel();
		savedDayStreak = manager.playerState.getDayStreak();
		savedTrashPickupCount = manager.playerState.getTrashPickupCount();
		savedCompletedAllEarly = manager.playerState.hasCompletedAllEarly();
	}

	@Override
	public void onChanged() {
		if (hasChanged()) {
			manager.update();
			saveValues();
		}
	}
}
