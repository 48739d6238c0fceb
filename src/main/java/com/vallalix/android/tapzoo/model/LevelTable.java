package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The player levels, read once from Parameters/Levels.csv: for each level the experience at which
 * it starts and the coins paid on reaching it. The first row is level 1 at 0 experience.
 */
public class LevelTable {
    private static LevelTable instance;
    /**
     * Index 0 holds level 1, so index n is where level n + 1 starts.
     */
    private final List<Long> experienceByLevel = new ArrayList<Long>();
    private final List<Long> coinRewardByLevel = new ArrayList<Long>();

    LevelTable(List<CsvRow> rows) {
        for (CsvRow row : rows) {
            experienceByLevel.add((long) row.getInt("experience"));
            coinRewardByLevel.add((long) row.getInt("coinReward"));
        }
    }

    public static synchronized LevelTable getInstance() {
        if (instance == null) {
            // Parsed on first use only; the lock keeps concurrent first calls from reading the
            // file twice.
            instance = new LevelTable(CsvReader.parse("Parameters/Levels.csv"));
        }
        return instance;
    }

    /**
     * The highest level whose starting experience has been reached.
     */
    public int getLevelForExperience(long experience) {
        int level = 1;
        // With starts 0, 100 and 250: 99 gives level 1, 100 gives level 2, and 1000 stops at level
        // 3, the last row.
        while (level < experienceByLevel.size() && experienceByLevel.get(level) <= experience) {
            level++;
        }
        return level;
    }

    /**
     * The experience at which the level after the current one starts; the last level's start
     * once there is no next level.
     */
    public long getExperienceToNextLevel(long experience) {
        // The current level number is the next level's index. At the last level it is capped, so
        // 300 with the table above gives 250.
        int next = Math.min(getLevelForExperience(experience), experienceByLevel.size() - 1);
        return experienceByLevel.get(next);
    }

    /** The experience at which the last level starts. */
    public long getMaxExperience() {
        return experienceByLevel.get(experienceByLevel.size() - 1);
    }

    /** The coins paid on reaching the level; 0 outside the table. */
    public long getCoinReward(int level) {
        return level >= 1 && level <= coinRewardByLevel.size() ? coinRewardByLevel.get(level - 1) : 0;
    }
}
