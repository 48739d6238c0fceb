/*
 * Holds the player's progress: coin and star balances, experience and level, finished events,
 * unlocked names, owned items, the daily login streak and sale data. Most mutators notify the
 * registered observers afterwards, and inventory changes also refresh the registered refreshables.
 * Balances can be set directly or changed by deltas from external coin and star readings.
 * Experience gains pay per-level coin rewards, and updateDailyVisit keeps the login streak against
 * GMT calendar days.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.TimeFormat;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class PlayerState {
    private String rating;
    /**
     * Replaced by a fresh copy on each add or remove, so a loop already running over the old list
     * is not disturbed.
     */
    private List<Observer> observers = new ArrayList<Observer>();
    private List<String> unlockedNames = new ArrayList<String>();
    private Set<BoatType> items = new HashSet<BoatType>();
    /**
     * Indexed by GameEvent ordinal; true marks a finished event.
     */
    private boolean[] completedTasks = new boolean[GameEvent.size()];
    /**
     * The number of consecutive days the player has logged in.
     */
    private int dayStreak;
    private boolean active = true;

    /**
     * These are the objects that will get refreshed when the player's inventory changes
     */
    private List<Refreshable> refreshables = new ArrayList<Refreshable>();
    private BreedingSlots breedingSlots = new BreedingSlots();
    private CrossbreedingSlotCosts crossbreedingSlots = new CrossbreedingSlotCosts();

    private int trashPickupCount;
    private boolean tapjoyRewarded;
    private long coins;
    private long experience;
    private long stars;
    private int saleOfferCount;
    private int salePercentage;

    /**
     * Leaves lastVisitDate and startDate null, so the first updateDailyVisit starts the streak at
     * 1.
     */
    public PlayerState() {
        this.rating = "A+";
        this.unlockedNames = new ArrayList<String>();
    }

    /**
     * Null until the first recorded visit, or until a non-zero stored start is given.
     */
    Date startDate;
    protected Date lastVisitDate;

    public PlayerState(long coins, long experience, long stars, int dayStreak, long lastVisitDate, long startDateMillis, boolean rewardedTapjoy, int trashPickupCount, boolean clickedAchievementsButton, int saleOfferCount, int salePercentage) {
        this();
        this.coins = coins;
        this.experience = experience;
        this.stars = stars;
        this.dayStreak = dayStreak;
        // A stored start of 0 means not yet started and becomes null. The last visit date is
        // always set here, even from 0.
        this.startDate = startDateMillis == 0 ? null : new Date(startDateMillis);
        this.tapjoyRewarded = rewardedTapjoy;
        this.lastVisitDate = new Date(lastVisitDate);
        this.trashPickupCount = trashPickupCount;
        this.clickedAchievementsButton = clickedAchievementsButton;
        this.saleOfferCount = saleOfferCount;
        this.salePercentage = salePercentage;
    }

    /**
     * Goes through addCurrency with a negated price and does not check the balance, so the balance
     * can go below zero. canAfford is the separate test.
     */
    public void deduct(long price, Currency currency) {
        addCurrency(-price, currency);
    }

    private boolean clickedAchievementsButton;

    /**
     * Extends the streak by one and makes now the new reference day.
     */
    private void recordVisit(Date now) {
        this.lastVisitDate = now;
        dayStreak++;
    }

    /**
     * Called only from addItem and removeItem, after the observers.
     */
    private void notifyRefreshables() {
        for (Refreshable refreshable : refreshables) {
            refreshable.refresh();
        }
    }

    private void startNewStreak() {
        dayStreak = 1;
        lastVisitDate = new Date(Clock.getTimeInMillis());
    }

    /**
     * Levels above 29 use the level-29 ratio. The table is read from the CSV on first use. A level
     * with no row there makes unboxing the missing value throw.
     */
    public int getCoinRatio(int level) {
        final int maxRatioLevel = 30;
        level = Math.min(maxRatioLevel - 1, level);
        if (goldToCoinRatios == null) {
            loadCoinRatios();
        }
        return goldToCoinRatios.get(level);
    }

    private Map<Integer, Integer> goldToCoinRatios;
    /**
     * The coin total from the last external reading; only the change
     * since this reading is applied to the player's coins.
     */
    private long lastCoinReading;

    /**
     * Only coins and stars are known. Any other currency throws here, and so do canAfford and
     * addCurrency.
     */
    public long getAmount(Currency currency) {
        switch (currency) {
        case coins:
            return coins;
        case stars:
            return stars;
        default:
            throw new RuntimeException("Unrecognized currency: " + currency.name());
        }
    }

    public void updateFromReadings(int coins, int stars) {
        // Only the change since the last reading is applied. For example, coins 500, last reading
        // 100 and new reading 130 give coins 530 and last reading 130. The int reading is widened
        // before subtracting.
        this.coins += (long) coins - this.lastCoinReading;
        this.lastCoinReading = coins;
        this.stars += (long) stars - this.lastStarReading;
        this.lastStarReading = stars;
        notifyObservers();
    }

    /**
     * The star total from the last external reading; only the change
     * since this reading is applied to the player's stars.
     */
    private long lastStarReading;

    public void deductAmount(CurrencyAmount costs) {
        deduct(costs.getAmount(), costs.getCurrency());
    }

    public void addItem(BoatType item) {
        items.add(item);
        notifyObservers();
        notifyRefreshables();
    }

    public void setCrossbreedingSlots(CrossbreedingSlotCosts crossbreedingSlots) {
        this.crossbreedingSlots = crossbreedingSlots;
    }

    public void addRefreshable(Refreshable refreshable) {
        refreshables.add(refreshable);
    }

    public void addObserver(Observer observer) {
        observers = new ArrayList<Observer>(observers);
        observers.add(observer);
    }

    public void setCompleted(GameEvent task, boolean b) {
        completedTasks[task.ordinal()] = b;
        notifyObservers();
    }

    public void addUnlockedName(String name) {
        unlockedNames.add(name);
        notifyObservers();
    }

    public String formatCurrency(Currency currency) {
        // Any currency other than coins shows the star balance, followed by the currency's plural
        // name.
        return TimeFormat.formatInteger(currency.equals(Currency.coins) ? getCoins() : getStars()) + " " + currency.names.fourth;
    }

    public void addCurrency(long price, Currency currency) {
        switch (currency) {
        case coins:
            addCoins(price);
            break;
        case stars:
            addStars(price);
            break;
        default:
            throw new RuntimeException("Unrecognized currency: " + currency.name());
        }
    }

    public void removeItem(BoatType item) {
        items.remove(item);
        notifyObservers();
        notifyRefreshables();
    }

    public void setBreedingSlots(BreedingSlots breedingSlots) {
        this.breedingSlots = breedingSlots;
    }

    public void removeObserver(Observer observer) {
        observers = new ArrayList<Observer>(observers);
        observers.remove(observer);
    }

    public void markIncomplete(GameEvent task) {
        setCompleted(task, false);
    }

    public void markCompleted(GameEvent task) {
        setCompleted(task, true);
    }

    public boolean canAfford(long price, Currency currency) {
        return getAmount(currency) >= price;
    }

    public boolean isCompleted(GameEvent subtask) {
        return completedTasks[subtask.ordinal()];
    }

    public CrossbreedingSlotCosts getCrossbreedingSlots() {
        return crossbreedingSlots;
    }

    public void performAction(BreedingSlot breedingSlot) {
        getBreedingSlots().buyAndUnlock(this, breedingSlot);
    }

    public void addAmount(CurrencyAmount amount) {
        addCurrency(amount.getAmount(), amount.getCurrency());
    }

    public boolean canAffordAmount(CurrencyAmount amount) {
        return canAfford(amount.getAmount(), amount.getCurrency());
    }

    private HashMap<String, Integer> levelsInOtherGames;

    public void setLevelsInOtherGames(HashMap<String, Integer> levelsInOtherGames) {
        this.levelsInOtherGames = levelsInOtherGames;
    }

    public long getExperience() {
        return experience;
    }

    /**
     * Derived from experience through the level table on every call and never stored.
     */
    public int getLevel() {
        return LevelTable.getInstance().getLevelForExperience(experience);
    }

    public HashMap<String, Integer> getLevelsInOtherGames() {
        return levelsInOtherGames;
    }

    public boolean hasUnlockedSlot(int index) {
        // index / 7 must not exceed the number of unlocked names. Index 13 gives 1, so it needs at
        // least one unlocked name; indices 0 to 6 pass even with none.
        int limit = index / 7;
        return limit <= unlockedNames.size();
    }

    public void setUnlockedNames(List<String> unlockedNames) {
        this.unlockedNames = unlockedNames;
    }

    /**
     * Returns a copy, so callers cannot change the owned set through it.
     */
    public List<BoatType> getItems() {
        return new ArrayList<BoatType>(items);
    }

    public long getStartDateMillis() {
        return startDate == null ? 0 : startDate.getTime();
    }

    public boolean isSecondDay() {
        if (startDate == null || lastVisitDate == null) {
            return false;
        }
        // True when the last visit is at least one and less than two full 24-hour periods after
        // the start. For example, with a start at noon, it holds from noon the next day until just
        // before noon the day after.
        long dayMillis = 24 * 3600 * 1000;
        long dayDifference = lastVisitDate.getTime() - startDate.getTime();
        return dayDifference >= dayMillis && dayDifference < 2 * dayMillis;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTapjoyRewarded() {
        return tapjoyRewarded;
    }

    public long getCoins() {
        return coins;
    }

    public long getLastCoinReading() {
        return lastCoinReading;
    }

    public long getStars() {
        return stars;
    }

    public long getLastStarReading() {
        return lastStarReading;
    }

    public int getSaleOfferCount() {
        return saleOfferCount;
    }

    public int getSalePercentage() {
        return salePercentage;
    }

    public long getNextLevelExperience() {
        return LevelTable.getInstance().getExperienceToNextLevel(experience);
    }

    public BreedingSlots getBreedingSlots() {
        return breedingSlots;
    }

    /**
     * Returns the 1-based number of the first unfinished event in enum order. When all are done it
     * returns size()+1, which getFirstIncomplete turns into null.
     */
    public int getCurrentTaskNumber() {
        for (GameEvent task : GameEvent.values()) {
            if (!isCompleted(task)) {
                return task.ordinal() + 1;
            }
        }
        return GameEvent.size() + 1;
    }

    public List<String> getUnlockedNames() {
        return new ArrayList<String>(unlockedNames);
    }

    protected void loadCoinRatios() {
        goldToCoinRatios = new HashMap<Integer, Integer>();
        for (CsvRow line : CsvReader.parse("Parameters/GoldToCoinConversion.csv")) {
            int level = line.getInt("level");
            int ratio = line.getInt("goldToCoinsConversionRatio");
            goldToCoinRatios.put(level, ratio);
        }
    }

    public int getCurrentCoinRatio() {
        return getCoinRatio(getLevel());
    }

    public boolean hasCompletedAllEarly() {
        // players at level 3 or higher count as having completed everything
        if (getLevel() >= 3) {
            return true;
        }
        // Otherwise every event must be finished; an empty event list counts as finished.
        boolean ret = true;
        for (GameEvent task : GameEvent.values()) {
            ret = ret && this.isCompleted(task);
        }
        return ret;
    }

    public GameEvent getFirstIncomplete() {
        int ret = getCurrentTaskNumber();
        if (ret == GameEvent.size() + 1) {
            return null;
        }
        return GameEvent.values()[ret-1];
    }

    public int getDayStreak() {
        return dayStreak;
    }

    /**
     * The start date is set once, on the first visit. With a previous visit, nothing changes
     * before the GMT midnight after that visit's day. A visit from then until the following
     * midnight extends the streak, and anything later starts a new streak at 1. For example, after
     * a last visit at 22:00 on day 1, day 1 23:00 changes nothing, day 2 09:00 extends the streak,
     * and day 3 01:00 resets it.
     */
    public void updateDailyVisit() {
        Date now = new Date(Clock.getTimeInMillis());
        if (startDate == null) {
            startDate = now;
        }
        if (lastVisitDate == null) {
            recordVisit(now);
        } else {
            Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            rightNow.setTimeInMillis(Clock.getTimeInMillis());
            if (rightNow.after(getLastVisitDayEnd()) || rightNow.equals(getLastVisitDayEnd())) {
                if (rightNow.before(getDayAfterLastVisitEnd())) {
                    recordVisit(now);
                } else {
                    startNewStreak();
                }
            }
        }
        // The second-day reward is sent only once. tapjoyRewarded is set before the call, and any
        // error from the call is swallowed, so observers are still notified.
        if (isSecondDay() && !isTapjoyRewarded()) {
            tapjoyRewarded = true;
            try {
                TapjoyConnect.getTapjoyConnectInstance().actionComplete("YOUR_TAPJOY_ACTION_ID");
            } catch (Throwable e) {
            }
        }
        notifyObservers();
    }

    protected Calendar getDayAfterLastVisitEnd() {
        // getLastVisitDayEnd builds a fresh calendar on each call, so adding a day here does not
        // change any other caller's value.
        Calendar ret = getLastVisitDayEnd();
        ret.add(Calendar.DAY_OF_YEAR, 1);
        return ret;
    }

    protected Calendar getLastVisitDayEnd() {
        // Gives midnight GMT at the start of the day after the last visit; a visit at 10:00 GMT
        // yields the next midnight. This needs a non-null lastVisitDate.
        Calendar ret = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        ret.setTimeInMillis(lastVisitDate.getTime());
        ret.set(Calendar.HOUR_OF_DAY, 0);
        ret.set(Calendar.MINUTE, 0);
        ret.set(Calendar.SECOND, 0);
        ret.add(Calendar.DAY_OF_YEAR, 1);
        return ret;
    }

    public Date getLastVisitDate() {
        return lastVisitDate;
    }

    public boolean hasClickedAchievementsButton() {
        return clickedAchievementsButton;
    }

    public int getTrashPickupCount() {
        return trashPickupCount;
    }

    public void incrementTrashPickupCount() {
        trashPickupCount++;
        notifyObservers();
    }

    public void setCoins(long coins) {
        this.coins = coins;
        notifyObservers();
    }

    public void notifyObservers() {
        if (observers != null) {
            // avoid concurrent modification if a state listener listens by adding a state listener
            for (Observer observer : new ArrayList<Observer>(observers)) {
                observer.onChanged();
            }
        }
    }

    public void addCoins(long coins) {
        this.coins += coins;
        notifyObservers();
    }

    /**
     * Resets the baseline without touching coins, so the next updateFromReadings applies only the
     * changes after this value.
     */
    public void setLastCoinReading(long lastCoinReading) {
        this.lastCoinReading = lastCoinReading;
        notifyObservers();
    }

    public void setStars(long stars) {
        this.stars = stars;
        notifyObservers();
    }

    public void purchase(AnimalItem animalType) {
        // Experience is added first, so any level-up coin rewards arrive before the cost is taken.
        addExperience(animalType.getExperience());
        deductAmount(animalType.getCost());
    }

    public boolean meetsLevel(AnimalItem animalType) {
        return getLevel() >= animalType.getRequiredLevel();
    }

    public void addStars(long stars) {
        this.stars += stars;
        notifyObservers();
    }

    public void setLastStarReading(long lastStarReading) {
        this.lastStarReading = lastStarReading;
        notifyObservers();
    }

    public void addExperience(long experience) {
        int oldLevel = this.getLevel();
        this.experience += experience;
        int newLevel = this.getLevel();

        // Every level crossed pays its coin reward and is logged. Going from level 2 to 4 pays and
        // logs levels 3 and 4, then flushes analytics once. Each addCoins also notifies observers,
        // before the final notification.
        if (newLevel > oldLevel) {
            for (int i = oldLevel + 1; i <= newLevel; i++) {
                long reward = LevelTable.getInstance().getCoinReward(i);
                addCoins(reward);
                Analytics.getInstance().logLevelUp(i);
            }
            Analytics.getInstance().flushEvents();
        }
        notifyObservers();
    }

    public void setClickedAchievementsButton(boolean clickedAchievementsButton) {
        this.clickedAchievementsButton = clickedAchievementsButton;
        notifyObservers();
    }

    public void setExperience(long experience) {
        this.experience = experience;
        notifyObservers();
    }

    public void setSaleOfferCount(int saleOfferCount) {
        this.saleOfferCount = saleOfferCount;
        notifyObservers();
    }

    public void setSalePercentage(int salePercentage) {
        this.salePercentage = salePercentage;
        notifyObservers();
    }

    public void buyCrossbreedingSlot(int index) {
        getCrossbreedingSlots().buyAndUnlock(this, getCrossbreedingSlots().getSlot(index));
        // The slot is bought first, then the purchase is logged with the cost text and index of
        // that slot.
        Analytics.getInstance().logSlotPurchase(getCrossbreedingSlots().getCost(index).toString(), index);
    }
}
