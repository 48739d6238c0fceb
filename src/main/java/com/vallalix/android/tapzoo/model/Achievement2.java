/*
 * Tracks one player's progress on an achievement definition, passing queries about requirements,
 * rewards, visibility and progress to the definition along with the player-state context. It holds
 * the completion flag, the unlock time, the map id stamped at unlock, and a list of observers.
 * complete() marks it done once and tells observers. An observer may then call giveRewards to pay
 * coins and experience, clear required grid objects, place a reward animal and swap boats.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class Achievement2 {
	private final Achievement3 definition;
	private final PlayerState2 state;
	private boolean complete;
	private long activatedAt;
	/**
	 * Observers are told in the order they were added: onCompleted from complete() and onUpdated
	 * from unlock().
	 */
	private List<AchievementObserver> listeners = new ArrayList<AchievementObserver>();
	private int mapId = -1;

	public Achievement2(final Achievement3 definition, final PlayerState2 state) {
		this(definition, state, false);
	}

	public Achievement2(final Achievement3 definition, final PlayerState2 state, final boolean complete) {
		this.definition = definition;
		this.state = state;
		this.complete = complete;
	}
	
	/**
	 * A tutorial achievement is blocked until the tutorial is done. Otherwise every listed
	 * prerequisite must be complete, null entries are skipped rather than counted as unmet, and an
	 * empty list counts as met.
	 */
	private boolean arePrerequisitesMet() {
		if (definition.isTutorial() && !state.isTutorialComplete()) {
			return false;
		} else {
			for (final Achievement2 achievement : getPrerequisiteAchievements()) {
				if (achievement != null) {
					if (!achievement.isComplete()) {
						return false;
					}
				}
			}
			return true;
		}
	}

	private void notifyCompleted() {
		for (final AchievementObserver listener : listeners) {
			listener.onCompleted(this);
		}
	}

	private void notifyProgress() {
		for (final AchievementObserver listener : listeners) {
			listener.onUpdated(this);
		}
	}

	private GridPoint getLocation() {
		return definition.getRewardPosition();
	}

	public void addListener(final AchievementObserver listener) {
		listeners.add(listener);
	}

	/**
	 * Coins and experience are always paid; each later step runs only when its definition value is
	 * non-null. The steps go in this order: remove every grid object of the required item type,
	 * place, add and persist the reward animal view at the reward position, take the removed and
	 * sail-away boats from the player, and last add the reward boat.
	 */
	public void giveRewards(final PlayerState player, final GameGrid grid) {
		player.addCoins(getRewardCoins());
		player.addExperience(getRewardExperience());
		
		if (getRequiredItem() != null) {
			for (GridObject gridObject : grid.getObjectsOfType(getRequiredItem())) {
				grid.removeObject(gridObject);
			}
		}

		final AnimalItem reward = getReward();
		if (reward != null) {
			final GridPoint location = getLocation();
			Logger.logDebugMessage("achievements", "giving reward " + reward.getName() + " at: " + location);
			final GridObject result = reward.createView(grid);
			result.moveTo(location);
			grid.addObject(result);
			result.persist();
		}

		final BoatType boatToRemove = getRemovedBoat();
		if (boatToRemove != null) {
			Logger.logDebugMessage("achievements", "removing boat: " + boatToRemove);
			player.removeItem(boatToRemove);
		}

		final BoatType sailAway = getSailAwayItem();
		if (sailAway != null) {
			Logger.logDebugMessage("achievements", "removing sail away: " + sailAway);
			player.removeItem(sailAway);
		}

		final BoatType reward2 = getRewardBoat();
		if (reward2 != null) {
			Logger.logDebugMessage("achievements", "giving boat: " + reward2);
			player.addItem(reward2);
		}
	}
	
	/**
	 * The synchronized check-then-set means only the first caller tracks analytics and notifies
	 * observers. setComplete changes the flag with neither side effect.
	 */
	public synchronized void complete() {
		if (!isComplete()) {
			setComplete(true);
			Analytics.getInstance().trackAchievement(definition);
			notifyCompleted();
		}
	}

	public void setActivatedAt(long activatedAt) {
		this.activatedAt = activatedAt;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public List<Goal> getRequirements() {
		return definition.getRequirements();
	}

	/**
	 * With AchievementContext as the state, prerequisites that have no tracked progress are
	 * reported and left out of this list.
	 */
	public List<Achievement2> getPrerequisiteAchievements() {
		return state.getProgressList(this);
	}

	/**
	 * Unlike isActive, this asks the definition whether its requirements are met and ignores the
	 * prerequisite and tutorial checks.
	 */
	public boolean isAvailable() {
		return !complete && definition.meetsRequirements(state, this) && isVisible();
	}

	public Achievement3 getDefinition() {
		return definition;
	}

	public long getRewardCoins() {
		return definition.getCoinReward();
	}

	public long getRewardExperience() {
		return definition.getExperienceReward();
	}

	public List<BaseObjectType> getUnlockedItems() {
		return definition.getUnlockedItems();
	}

	public AnimalItem getReward() {
		return definition.getRewardType();
	}

	public AnimalItem getRequiredItem() {
		return definition.getRemoveDefinition();
	}

	public BoatType getRewardBoat() {
		return definition.getRewardItem();
	}

	public BoatType getRemovedBoat() {
		return definition.getRemoveItem();
	}

	public BoatType getSailAwayItem() {
		return definition.getSailAwayItem();
	}

	public long getActivatedAt() {
		return activatedAt;
	}

	/**
	 * Stamps the unlock time and records the current state.getMapId() value as the map id. The map
	 * id stays -1 until this or setMapId runs.
	 */
	public void unlock() {
		activatedAt = Clock.getTimeInMillis();
		mapId = state.getMapId();
		notifyProgress();
	}

	public boolean isInvisible() {
		return definition.isInvisible();
	}
	
	public boolean hasDateRange() {
		return definition.hasDateRange();
	}
	
	public boolean isVisible() {
		return definition.isWithinDateRange();
	}
	
	public long getSecondsUntilEnd() {
		return definition.getSecondsUntilEnd();
	}

	public int getMapId() {
		return mapId;
	}
	
	public String getDescription() {
		return definition.getDescription();
	}

	public String getId() {
		return definition.getId();
	}

	public String getName() {
		return definition.getName();
	}

	public int getPriority() {
		return definition.getPriority();
	}

	public int getProgress() {
		return definition.getProgress(state, this);
	}

	/**
	 * Active means not complete, unlocked for the player state, prerequisites and tutorial rule
	 * satisfied, and inside the date range.
	 */
	public boolean isActive() {
		return !complete && definition.isUnlockedFor(state) && arePrerequisitesMet() && isVisible();
	}

	public boolean isComplete() {
		return complete;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}
	
	@Override
	public String toString() {
		return definition.toString();
	}
}
