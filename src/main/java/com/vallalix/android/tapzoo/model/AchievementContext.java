/*
 * Answers the player-state queries that achievement definitions ask, reading counts from the
 * manager's player state and game grid at call time. It also resolves an achievement's
 * prerequisite definitions to the manager's tracked progress. The name "AnimalCage" acts as a
 * wildcard that matches every cage.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.MathUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Answers achievement queries from the manager's player state and grid.
 */
class AchievementContext implements PlayerState2 {
	final AchievementManager manager;

	AchievementContext(final AchievementManager manager) {
		this.manager = manager;
	}

	/**
	 * Counts how often the name appears among the unlocked names, so each duplicate adds one.
	 */
	private int countLevelItems(final String itemName) {
		int result = 0;
		for (final String item : manager.playerState.getUnlockedNames()) {
			result = item.equals(itemName) ? result + 1 : result;
		}
		return result;
	}

	/**
	 * Counts decorations and sidewalk items whose creature type name matches; the argument is the
	 * receiver of equals, so it must be non-null.
	 */
	private int countItemsOfType(final String typeName) {
		int result = 0;
		for (final Decoration decoration : manager.grid.getDecorations()) {
			result = typeName.equals(decoration.getCreature().getTypeName()) ? result + 1 : result;
		}
		for (final SidewalkItem sidewalk : manager.grid.getSidewalkItems()) {
			result = typeName.equals(sidewalk.getCreature().getTypeName()) ? result + 1 : result;
		}
		return result;
	}

	/**
	 * Sums animals, not cages: two matching cages holding 3 and 4 give 7.
	 */
	private int countCagesOfType(final String cageName) {
		int result = 0;
		for (final AnimalCage cage : manager.grid.getCages()) {
			result = "AnimalCage".equals(cageName) || cageName.equals(cage.getAnimalType().getType()) ? result + cage.getAnimalCount() : result;
		}
		return result;
	}

	@Override
	public int getCageCount(final String typeName) {
		int result = 0;

		// The wildcard counts every cage through the grid; any other name counts matching cages,
		// not animals.
		if (typeName.equals("AnimalCage")) {
			result = manager.grid.getCageCount();

		} else {
			// count cages holding the given animal type
			for (final AnimalCage cage : manager.grid.getCages()) {
				result = typeName.equals(cage.getAnimalType().getType()) ? result + 1 : result;
			}
		}
		return result;
	}

	/**
	 * Takes the largest of four independent counts, so a name is judged by whichever source
	 * reports most. For example, cages holding 7 animals against 2 grid objects gives 7.
	 */
	@Override
	public int getBuildingCount(final String buildingName) {
		return MathUtil.max(countCagesOfType(buildingName), countItemsOfType(buildingName),
				countLevelItems(buildingName), manager.grid.getObjectCount(buildingName));
	}

	/**
	 * Counts animals beyond the first two in each matching cage: cages of 5 and 2 add 3 and 0,
	 * giving 3.
	 */
	@Override
	public int getItemCount(final String itemType) {
		int result = 0;
		for (final AnimalCage cage : manager.grid.getCages()) {
			result = itemType.equals(cage.getAnimalType().getName()) || "AnimalCage".equals(itemType)
					|| itemType.equals(cage.getAnimalType().getType())
					? cage.getAnimalCount() > 2 ? result + (cage.getAnimalCount() - 2) : result : result;
		}
		return result;
	}

	@Override
	public int getUnitCount(final String itemType) {
		int result = 0;
		for (final AnimalCage cage : manager.grid.getCages()) {
			// Only cages of crossbred types count, at most 2 animals each. For example, a cage
			// of 5 adds 2.
			if (CrossbreedingRegistry.getInstance().isProgeny(cage.getAnimalType())) {
				result = itemType.equals(cage.getAnimalType().getName()) || "AnimalCage".equals(itemType)
						|| itemType.equals(cage.getAnimalType().getType()) ? result
						+ Math.min(2, cage.getAnimalCount()) : result;
			}
		}
		return result;
	}

	/**
	 * Returns 0 when the map of other-game levels is null or has no entry for the game.
	 */
	@Override
	public int getLevelInOtherGame(final String gameName) {
		final HashMap<String, Integer> levelsInOtherGames = manager.playerState
				.getLevelsInOtherGames();
		final Integer val = levelsInOtherGames == null ? null : levelsInOtherGames
				.get(gameName);
		return val == null ? 0 : val;
	}

	@Override
	public int getTrashPickupCount() {
		return manager.playerState.getTrashPickupCount();
	}

	@Override
	public int getMapId() {
		return manager.grid.getCurrentMap().getMapId();
	}

	@Override
	public boolean isTutorialComplete() {
		return manager.playerState.hasCompletedAllEarly();
	}

	@Override
	public int getLevel() {
		return manager.playerState.getLevel();
	}

	@Override
	public int getDayStreak() {
		return manager.playerState.getDayStreak();
	}

	/**
	 * A prerequisite with no tracked progress is reported as a continuable error and left out, so
	 * the prerequisite check then treats it as met.
	 */
	@Override
	public List<Achievement2> getProgressList(final Achievement2 achievement) {
		final List<Achievement2> result = Lists.newArrayList();
		for (final Achievement3 required : achievement.getDefinition().getPrerequisites()) {
			final Achievement2 found = manager.getProgressFor(required);
			if (found == null) {
				ErrorReporter.report(new ContinuableException("Achievement not found for type: " + required
						+ " " + achievement.getName()));
			} else {
				result.add(found);
			}
		}
		return result;
	}
}
