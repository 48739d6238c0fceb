/*
 * Builds every achievement definition from two CSV resources on first use and keeps them both in
 * load order and by identifier. Each row's prerequisites, requirements and rewards cells are
 * dash-separated lists: a prerequisites cell mixes a level token, a tutorial flag and other
 * achievement ids, and a rewards cell holds key:value pieces such as coins, exp, unlock, give,
 * remove and SailAway. getInstance creates the single loader lazily under a lock, and
 * Achievement3.getPrerequisites calls back into it to resolve ids.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AchievementLoader {
    /**
     * Captures the text after {name: up to the first comma or closing brace; {name:tiger,x:1}
     * yields tiger.
     */
    private static final Pattern namePattern = Pattern
            .compile("\\{name:([^,}]+)[,}]");
    /**
     * A level token is l followed only by digits, such as l12, which parseLevel reads as 12.
     */
    private static final Pattern levelPattern = Pattern.compile("^l[0-9]+$");
    private static AchievementLoader instance;
    private final List<Achievement3> achievements = new ArrayList<Achievement3>();
    private final HashMap<String, Achievement3> achievementsById = new HashMap<String, Achievement3>();

    /**
     * Achievements2.csv loads before Achievements3.csv; an identifier in both keeps the later row
     * in achievementsById, while both rows stay in the ordered list.
     */
    AchievementLoader() {
        load(ResourceLoader.getInstance().openReader(
                "Parameters/Achievements2.csv"));
        load(ResourceLoader.getInstance().openReader(
                "Parameters/Achievements3.csv"));
    }

    private String getSailAwayName(String rewardMap) {
        String sailAwayMap = getValue(rewardMap, "SailAway");
        return sailAwayMap == null ? null : extractName(sailAwayMap);
    }

    private String getRemoveName(String rewardMap) {
        String removeMap = getValue(rewardMap, "remove");
        return removeMap == null ? null : extractName(removeMap);
    }

    private String extractName(String nameMap) {
        Matcher matcher = namePattern.matcher(nameMap);
        return matcher.find() ? matcher.group(1) : null;
    }

    private void load(Reader reader) {
        CsvReader csv = new CsvReader();
        csv.load(reader);
        for (CsvRow row : csv.getRows()) {
            // Skip rows without names.
            if (row.getString("name").trim().length() == 0)
                continue;
            Achievement3 achievement = parseAchievement(row);
            achievements.add(achievement);
            achievementsById.put(achievement.getId(), achievement);
        }
    }

    public static synchronized AchievementLoader getInstance() {
        if (instance == null)
            instance = new AchievementLoader();
        return instance;
    }

    /**
     * A missing key gives 0; a present but non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    private long getLongValue(String rewardSet, String name) {
        String value = getValue(rewardSet, name);
        return value == null ? 0L : Long.parseLong(value);
    }

    /**
     * Splits on every dash, so no value can itself contain a dash, which is why coordinates encode
     * minus as underscore. The first piece starting with name: wins, and the match is
     * case-sensitive; coins:50-exp:10 looked up with exp gives 10.
     */
    private String getValue(String rewardSet, String name) {
        String prefix = name + ":";
        for (String rewardStr : rewardSet.split("-")) {
            if (rewardStr.startsWith(prefix)) {
                return rewardStr.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * Collects every matching piece in order but returns null rather than an empty list when none
     * match, so definitions built here never receive an empty unlock list.
     */
    private List<String> getValues(String rewardSet, String name) {
        String prefix = name + ":";
        List<String> values = Lists.newArrayList();
        for (String rewardStr : rewardSet.split("-")) {
            if (rewardStr.startsWith(prefix)) {
                values.add(rewardStr.substring(prefix.length()));
            }
        }
        return values.isEmpty() ? null : values;
    }

    /**
     * Completion style 8 selects the alternate style; every other code selects the normal one.
     */
    private boolean isAlternateStyle(int completionStyle) {
        return completionStyle == 8;
    }

    /**
     * Returns null for an identifier that was never loaded.
     */
    public Achievement3 getById(String achievementId) {
        return achievementsById.get(achievementId);
    }

    /**
     * The give value is expected wrapped in braces: its first and last characters are dropped and
     * the rest is split on commas into name:value pairs, with x and y defaulting to 0. The name is
     * tried as a decoration first, then as a boat. With no give piece or no match, null is
     * returned and Achievement3 builds its default reward; give:{name:bench,x:_2,y:3} gives
     * position (-2, 3).
     */
    public Reward parseReward(String rewardSet) {
        String give = getValue(rewardSet, "give");
        if (give != null) {
            // Parse the def map.
            String[] nvps = give.substring(1, give.length() - 1).split(",");
            String name = null;
            int x = 0;
            int y = 0;
            for (String nvp : nvps) {
                String[] pieces = nvp.split(":");
                if (pieces[0].equals("name")) {
                    name = pieces[1];
                } else if (pieces[0].equals("x")) {
                    // Underscores stand in for minus signs.
                    int realX = Integer.parseInt(pieces[1].replace("_", "-"));
                    x = realX;
                } else if (pieces[0].equals("y")) {
                    // Underscores stand in for minus signs.
                    int realY = Integer.parseInt(pieces[1].replace("_", "-"));
                    y = realY;
                }
            }

            // Create the appropriate position object.
            GridPoint position = new GridPoint(x, y);

            // Create decoration or boat, depending on which type the name
            // provided is.
            GameObjectType decorationType = DecorationTypeRegistry
                    .getInstance().findType(name, true);
            if (decorationType != null)
                return new Reward(decorationType, position);

            BoatType boatType = BoatTypeRegistry.getInstance().findBoatType(
                    name, true);
            if (boatType != null)
                return new Reward(boatType, position);
        }
        // No known reward was specified in the definition.
        return null;
    }

    /**
     * The prerequisites cell feeds three parsers and the rewards cell feeds six, and invisible is
     * true only for the value 1.
     */
    protected Achievement3 parseAchievement(CsvRow row) {
        String prereqs = row.getString("prerequisites");
        String rewards = row.getString("rewards");
        return new Achievement3(row.getString("identifier"),
                row.getString("name"), row.getString("description"),
                parseLevel(prereqs), parseTutorial(prereqs),
                parsePrerequisites(prereqs),
                parseRequirements(row.getString("requirements")),
                parseCoins(rewards), parseExperience(rewards),
                parseUnlocks(rewards), parseReward(rewards),
                getRemoveName(rewards), row.getInt("priority"),
                row.getString("activeIcon"), row.getString("newDockIcon"),
                row.getString("completedIcon"),
                row.getString("completionDescription"),
                row.getString("completionTitle"),
                row.getString("completionImage"),
                isAlternateStyle(row.getInt("completionStyle")),
                row.getInt("invisible") == 1, getSailAwayName(rewards),
                row.getString("dateOfStartOffer"),
                row.getString("dateOfEndOffer"));
    }

    protected List<String> parseUnlocks(String rewardSet) {
        return getValues(rewardSet, "unlock");
    }

    protected long parseExperience(String rewardSet) {
        return getLongValue(rewardSet, "exp");
    }

    protected long parseCoins(String rewardSet) {
        return getLongValue(rewardSet, "coins");
    }

    /**
     * If any piece fails to parse, the whole list is discarded and an empty one returned, which
     * leaves the achievement unable to meet its requirements. Three pieces with the second
     * unparseable give an empty list, not just the first goal.
     */
    protected List<Goal> parseRequirements(String requirements) {
        List<Goal> reqs = Lists.newArrayList();
        for (String req : requirements.split("-")) {
            Goal goal = Goal.parse(req);
            if (goal == null) {
                reqs = Lists.newArrayList();
                break;
            }
            reqs.add(goal);
        }
        return reqs;
    }

    /**
     * Returns the number from the first level token, or 0 when the cell has none.
     */
    protected int parseLevel(String prereqs) {
        for (String prereq : prereqs.split("-")) {
            if (levelPattern.matcher(prereq).matches())
                return Integer.parseInt(prereq.substring(1));
        }
        return 0;
    }

    /**
     * Keeps every non-empty token that is neither a level token nor tutorial in any case; empty
     * tokens come from an empty cell or doubled dashes.
     */
    protected List<String> parsePrerequisites(String prereqs) {
        String[] split = prereqs.split("-");
        List<String> parsedPrereqs = Lists.newArrayList();
        for (String prereq : split) {
            if (prereq.length() > 0 && !levelPattern.matcher(prereq).matches()
                    && !prereq.equalsIgnoreCase("tutorial")) {
                parsedPrereqs.add(prereq);
            }
        }
        return parsedPrereqs;
    }

    protected boolean parseTutorial(String prereqs) {
        for (String prereq : prereqs.split("-")) {
            if (prereq.equalsIgnoreCase("tutorial"))
                return true;
        }
        return false;
    }

    /**
     * Returns a fresh copy on each call, so callers can change it without touching the loader's
     * list.
     */
    public List<Achievement3> getAll() {
        return new ArrayList<Achievement3>(achievements);
    }
}
