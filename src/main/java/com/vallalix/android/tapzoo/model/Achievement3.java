/*
 * Holds one achievement definition built from a parsed row: level and prerequisite gates, a goal
 * list, coin and experience rewards, icons, and an optional offer window. The constructor turns
 * string ids into game types through the boat, decoration, animal and avatar lookups, so those
 * lookups run once per definition when it is built. Completion and percentage progress are judged
 * against a PlayerState2 and an Achievement2 record by asking each Goal in turn. Prerequisites
 * stay stored as ids and are resolved through AchievementLoader each time they are read.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.Date;
import java.util.List;

public class Achievement3 implements AssetNameProvider {
    private final String identifier;
    private final String name;
    private final String description;
    private final int requiredLevel;
    private final boolean tutorial;
    /**
     * Raw achievement ids; getPrerequisites resolves them to definitions on demand.
     */
    private final List<String> prerequisites;
    /**
     * Goals that must all be complete; an empty list means meetsRequirements can never succeed.
     */
    private final List<Goal> requirements;
    private final long coinReward;
    private final long experienceReward;
    private final int priority;
    private final String activeIcon;
    private final String newDockIcon;
    private final String completedIcon;
    private final String completionDescription;
    private final String completionTitle;
    private final String completionImage;
    private final boolean alternateCompletionStyle;
    private final boolean invisible;
    /**
     * Offer window bounds; the window applies only when both parse to non-null dates.
     */
    private final Date startDate;
    private final Date endDate;
    private final BoatType sailAwayItem;
    private final Reward reward;
    private final AnimalItem removeDefinition;
    private final BoatType removeItem;
    private final List<BaseObjectType> unlockedItems;
    /**
     * True only when an unlock list was supplied and held no ids; a null unlock list leaves it
     * false.
     */
    private final boolean noRequirements;

    Achievement3(String identifier, String name, String description,
                 int requiredLevel, boolean requiresTutorial,
                 List<String> prerequisites, List<Goal> requirements,
                 long coinReward, long experienceReward,
                 List<String> unlocks, Reward reward,
                 String removeItemId, int priority,
                 String activeIcon, String newDockIcon, String completedIcon,
                 String completionDescription, String completionTitle,
                 String completionImage, boolean alternateCompletionStyle,
                 boolean invisible, String sailAwayId, String startDate,
                 String endDate) {
        this.identifier = identifier;
        this.name = name;
        this.description = description;
        this.requiredLevel = requiredLevel;
        this.tutorial = requiresTutorial;
        this.prerequisites = prerequisites;
        this.requirements = requirements;
        this.coinReward = coinReward;
        this.experienceReward = experienceReward;
        this.priority = priority;
        this.activeIcon = activeIcon;
        this.newDockIcon = newDockIcon;
        this.completedIcon = completedIcon;
        this.completionDescription = completionDescription;
        this.completionTitle = completionTitle;
        this.completionImage = completionImage;
        this.alternateCompletionStyle = alternateCompletionStyle;
        this.invisible = invisible;
        // A missing or unparsed bound on either side makes hasDateRange false, so the offer window
        // is ignored entirely.
        this.startDate = TimeFormat.parseDate(startDate);
        this.endDate = TimeFormat.parseDate(endDate);

        BoatType toSailAway = null;
        // Only a non-empty id is looked up, and this lookup passes false as its second argument
        // where the removal and unlock lookups pass true.
        if (sailAwayId != null && sailAwayId.length() != 0) {
            BoatTypeRegistry boatRegistry = BoatTypeRegistry.getInstance();
            toSailAway = boatRegistry.findBoatType(sailAwayId, false);
        }
        this.sailAwayItem = toSailAway;

        // We set the reward each achievement gives.
        // If they don't explicitly define a reward, create the default reward.
        if (reward == null) {
            // The cast selects the Reward constructor that takes an AnimalItem, so the null
            // argument is not ambiguous between Reward's overloads.
            reward = new Reward((AnimalItem) null, null);
        }
        this.reward = reward;

        BoatType toRemove = null;
        AnimalItem toRemoveDecoration = null;
        // The same id is looked up in both the decoration and the boat registry, so either field,
        // both or neither may end up set.
        if (removeItemId != null) {
            DecorationTypeRegistry decorationRegistry = DecorationTypeRegistry
                    .getInstance();
            toRemoveDecoration = decorationRegistry.findType(removeItemId,
                    true);
            BoatTypeRegistry boatRegistry = BoatTypeRegistry.getInstance();
            toRemove = boatRegistry.findBoatType(removeItemId, true);
        }
        removeDefinition = toRemoveDecoration;
        removeItem = toRemove;

        List<BaseObjectType> items = Lists.newArrayList();
        if (unlocks != null) {
            // Each unlock id is tried as an animal type first, then as a decoration, then as an
            // avatar; the first match wins, and an id that matches none is dropped without error.
            for (String typeId : unlocks) {
                BaseObjectType type = AnimalTypeFactory.getInstance()
                        .getAnimalType(typeId, true);
                if (type == null)
                    type = DecorationTypeRegistry.getInstance().findType(typeId,
                            true);
                if (type == null)
                    type = AvatarType.findByName(typeId, true);
                if (type != null)
                    items.add(type);
            }
        }
        unlockedItems = items;
        // With unlocks null this is false; with an empty list it is true, which makes
        // hasNoRequirements true even when goals exist.
        this.noRequirements = (unlocks != null ? unlocks.isEmpty() : false);
    }

    /**
     * Needs the player's level to reach requiredLevel, a non-empty goal list, and an unlock list
     * that is null or non-empty; e.g. level 5, requiredLevel 5, one goal and null unlocks gives
     * true.
     */
    public boolean isUnlockedFor(PlayerState2 state) {
        return state.getLevel() >= getRequiredLevel()
                && !hasNoRequirements();
    }

    /**
     * Stops at the first incomplete goal; goals [done, not done, done] return false after the
     * second check.
     */
    public boolean meetsRequirements(PlayerState2 state, Achievement2 progress) {
        // Achievements without requirements never count as met.
        if (!requirements.isEmpty()) {
            for (Goal goal : requirements) {
                if (!goal.isComplete(state, progress))
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Achievement3 that = (Achievement3) o;

        // Only identifiers are compared, and two null identifiers count as equal; every other
        // field is ignored.
        if (identifier != null ? !identifier.equals(that.identifier)
                : that.identifier != null)
            return false;

        return true;
    }

    /**
     * Sums progress and target counts over all goals before dividing, so goals weigh by their
     * targets; goals at 3 of 4 and 1 of 6 give 4/10, which rounds to 40. With zero total targets,
     * including no goals, the result is 0.
     */
    public int getProgress(PlayerState2 state,
                           Achievement2 achievement) {
        int numerator = 0;
        int denominator = 0;
        for (Goal goal : requirements) {
            numerator += goal.getProgressCount(state, achievement);
            denominator += goal.getTargetCount(state);
        }
        if (denominator != 0)
            return Math
                    .round(((float) numerator / (float) denominator) * 100.0f);
        return 0;
    }

    public List<Goal> getRequirements() {
        return requirements;
    }

    public long getCoinReward() {
        return coinReward;
    }

    public long getExperienceReward() {
        return experienceReward;
    }

    public List<BaseObjectType> getUnlockedItems() {
        return unlockedItems;
    }

    public BoatType getRewardItem() {
        return reward.getBoatType();
    }

    public BoatType getRemoveItem() {
        return removeItem;
    }

    public BoatType getSailAwayItem() {
        return sailAwayItem;
    }

    public GridPoint getRewardPosition() {
        return reward.getPosition();
    }

    public boolean isInvisible() {
        return invisible;
    }

    public boolean hasDateRange() {
        return startDate != null && endDate != null;
    }

    /**
     * Both bounds are inclusive: with start 1000 ms and end 2000 ms, a clock reading of 2000 is
     * still in range. Without a full range the answer is always true.
     */
    public boolean isWithinDateRange() {
        if (hasDateRange()) {
            long currentTime = Clock.getTimeInMillis();
            if (currentTime <= endDate.getTime()
                    && currentTime >= startDate.getTime()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Integer division truncates toward zero, so 1999 ms left gives 1 and 1500 ms past the end
     * gives -1.
     */
    public long getSecondsUntilEnd() {
        return (endDate.getTime() - Clock.getTimeInMillis()) / 1000;
    }

    public String getDescription() {
        return description;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getId() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Lists.transform returns a lazy view, so each element read looks the id up in the loader
     * again; an id the loader does not know reads as null.
     */
    public List<Achievement3> getPrerequisites() {
        AchievementLoader loader = AchievementLoader.getInstance();
        return Lists.transform(prerequisites, new AchievementLookup(this,
                loader));
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    /**
     * True when there are no goals or when an empty unlock list was supplied; either case blocks
     * isUnlockedFor.
     */
    public boolean hasNoRequirements() {
        return requirements.isEmpty()
                || noRequirements;
    }

    public AnimalItem getRewardType() {
        return reward.getType();
    }

    public AnimalItem getRemoveDefinition() {
        return removeDefinition;
    }

    // Accessors for all the fancy achievement icons.

    public String getActiveIcon() {
        return activeIcon;
    }

    public String getNewDockIcon() {
        return newDockIcon;
    }

    public String getCompletedIcon() {
        return completedIcon;
    }

    public String getCompletionDescription() {
        return completionDescription;
    }

    /**
     * True for any non-empty completion text.
     */
    public boolean hasCompletionDescription() {
        return completionDescription.length() > 0;
    }

    public String getCompletionTitle() {
        return completionTitle;
    }

    /**
     * Builds the path only from a non-empty image name; otherwise both this and
     * getCompletionImageName return null.
     */
    public String getCompletionImagePath() {
        String imageName = getCompletionImageName();
        return imageName == null ? null
                : "Achievements/CompletionImages/" + imageName;
    }

    public String getCompletionImageName() {
        return (completionImage != null && completionImage.length() > 0) ? completionImage
                : null;
    }

    /**
     * The three icon names are always listed; the completion image path is appended only when a
     * non-empty image name is set.
     */
    @Override
    public List<String> getAssetNames() {
        List<String> filenames = Lists.newArrayList(getActiveIcon(),
                getNewDockIcon(), getCompletedIcon());
        if (getCompletionImagePath() != null) {
            filenames.add(getCompletionImagePath());
        }
        return filenames;
    }

    public boolean hasAlternateCompletionStyle() {
        return alternateCompletionStyle;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name + " (" + identifier + ")";
    }

}
