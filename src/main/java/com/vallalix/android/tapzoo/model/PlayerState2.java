/*
 * Only queries, which Goal checks receive through Achievement3: counts by type of cages,
 * buildings, items and units, levels, day streak, map, tutorial state and related progress
 * records.
 */
package com.vallalix.android.tapzoo.model;

import java.util.List;

public interface PlayerState2 {
    public int getCageCount(String type);

    public int getBuildingCount(String type);

    public int getItemCount(String type);

    public int getUnitCount(String type);

    public int getLevelInOtherGame(String type);

    public int getTrashPickupCount();

    public int getMapId();

    public boolean isTutorialComplete();

    int getLevel();

    int getDayStreak();

    List<Achievement2> getProgressList(
            Achievement2 progress);
}
