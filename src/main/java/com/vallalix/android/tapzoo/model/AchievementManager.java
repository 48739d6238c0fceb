/*
 * Tracks one progress record per achievement definition and decides when records become active,
 * pending or complete. Stored records come from the database first; each loaded definition without
 * one gets a new record that is registered and persisted. Listeners go on player state, the grid
 * and each cage, and the cage listener and the clock timer call update. update walks every record
 * and tells the registered callbacks about activation and about the start and end of an update.
 * start attaches the timer and runs the first pass; stop detaches the timer.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Lists;
import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.AchievementPredicates;
import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AchievementManager {
    // The achievement system is notified when these objects change.
    final GameGrid grid;
    final PlayerState playerState;

    final ChangeListener changeListener;
    private final AchievementObserver sink;
    private final List<AchievementCallback> listeners = new ArrayList<AchievementCallback>();
    /**
     * Keyed by definition, so lookups use Achievement3.equals and hashCode; insertion order
     * (stored records first, then new ones in loader order) sets the order in which update visits
     * records.
     */
    private final Map<Achievement3, Achievement2> progressByAchievement = new LinkedHashMap<Achievement3, Achievement2>();
    /**
     * Ids already seen active; an id added during update makes listeners receive onUpdateStarted.
     */
    private final Map<String, Achievement2> activeIds = new HashMap<String, Achievement2>();
    /**
     * Ids whose activation has been announced, kept so onAchievementStarted fires once per pending
     * spell.
     */
    private final Map<String, Achievement2> pendingIds = new HashMap<String, Achievement2>();
    /**
     * Items unlocked by completed achievements; isUnlocked checks membership here.
     */
    private Set<BaseObjectType> completedItems = new HashSet<BaseObjectType>();
    private CountdownTimer2 ticker = new AchievementTicker(this);
    private PlayerState2 player;

    /**
     * player must be set before initialize, which passes it to the database helper and to new
     * records. The level and item listeners are attached only after loading, and only cages
     * already on the grid get the change listener.
     */
    public AchievementManager(GameGrid grid, PlayerState playerState) {
        this.grid = grid;
        this.playerState = playerState;
        player = new AchievementContext(this);
        changeListener = new AchievementChangeListener(this);
        sink = new AchievementCompleteListener(this, grid);
        initialize();
        playerState.addObserver(new LevelChangeListener(this));
        grid.addItemListener(new ItemChangeListener(this));

        for (AnimalCage cage : grid.getCages()) {
            cage.addChangeListener(changeListener);
        }
    }

    private void initialize() {
        List<Achievement2> achievements = loadAchievements();
        createMissing(achievements);
    }

    private List<Achievement2> loadAchievements() {
        List<Achievement2> achievements = TapZooDatabaseHelper
                .getInstanceWithoutContext().getAchievements(player);
        registerAll(achievements);
        return achievements;
    }

    private void notifyEnabled() {
        for (AchievementCallback listener : listeners) {
            listener.onUpdateFinished();
        }
    }

    private void notifyDisabled() {
        for (AchievementCallback listener : listeners) {
            listener.onUpdateStarted();
        }
    }

    void addCompleted(Achievement2 progress) {
        if (progress.isComplete()) {
            completedItems.addAll(progress.getUnlockedItems());
        }
    }

    /**
     * Matching uses Achievement3 equality, so a stored record counts for any definition with the
     * same identifier.
     */
    private void createMissing(List<Achievement2> existing) {
        Set<Achievement3> loaded = new HashSet<Achievement3>();
        for (Achievement2 progress : existing) {
            loaded.add(progress.getDefinition());
        }
        for (Achievement3 achievement : AchievementLoader.getInstance()
                .getAll()) {
            if (!loaded.contains(achievement)) {
                // discovered a new achievement. save it off.
                Achievement2 progress = new Achievement2(achievement, player);
                addOne(progress);
                // also persist it.
                TapZooDatabaseHelper.getInstanceWithoutContext().attachAchievement(progress);
            }
        }
    }

    private void notifyActivated(Achievement2 progress) {
        for (AchievementCallback listener : listeners) {
            listener.onAchievementStarted(progress);
        }
    }

    final void notifyCompleted(Achievement2 progress) {
        for (AchievementCallback listener : listeners) {
            listener.onAchievementCompleted(progress);
        }
    }

    public List<Achievement2> filter(Predicate<Achievement2> p) {
        return CollectionUtil.filter(getAllProgress(), p);
    }

    public void addListener(AchievementCallback callback) {
        listeners.add(callback);
    }

    /**
     * Two passes: every record is mapped and given the completion sink before any is classified. A
     * record registered again replaces the earlier one for the same definition.
     */
    public void registerAll(Collection<Achievement2> all) {
        for (Achievement2 a : all) {
            a.addListener(sink);
            progressByAchievement.put(a.getDefinition(), a);
        }
        for (Achievement2 a : all) {
            addCompleted(a);
            if (a.isActive()) {
                activeIds.put(a.getId(), a);
                if (a.isAvailable()) {
                    pendingIds.put(a.getId(), a);
                }
            }
        }
    }

    public boolean isUnlocked(BaseObjectType item) {
        return completedItems.contains(item);
    }

    public Achievement2 getProgressFor(Achievement3 achievement) {
        return progressByAchievement.get(achievement);
    }

    public List<Achievement2> getAllProgress() {
        return new ArrayList<Achievement2>(progressByAchievement.values());
    }

    public List<Achievement2> getAvailable() {
        return filter(Predicates.and(AchievementPredicates.active,
                    Predicates.not(AchievementPredicates.completed)));
    }

    public List<Achievement2> getPending() {
        return filter(Predicates.and(AchievementPredicates.available,
                    Predicates.not(AchievementPredicates.completed)));
    }

    /**
     * Requires a record to be active, visible and completed all at once.
     */
    public List<Achievement2> getDisplayable() {
        return filter(Predicates.and(AchievementPredicates.active,
                AchievementPredicates.visible,
                AchievementPredicates.completed));
    }

    /**
     * Called on every change and tick. Invisible achievements that become available complete
     * right away. Others notify activation only once, while they stay pending.
     */
    protected void update() {
        boolean enableMain = false;
        boolean disableMain = false;
        for (Achievement2 progress : progressByAchievement.values()) {
            if (progress.isActive()) {
                // A zero activation time is taken to mean not yet unlocked.
                if (progress.getActivatedAt() == 0L) {
                    progress.unlock();
                }
                // Records already active at registration are in activeIds, so only records first
                // seen active here trigger onUpdateStarted.
                if (activeIds.get(progress.getId()) == null) {
                    activeIds.put(progress.getId(), progress);
                    disableMain = true;
                }

                if (progress.isAvailable()) {
                    if (progress.isInvisible()) {
                        Logger.logDebugMessage("achievements", progress.getId() + " completed.");
                        progress.complete();
                    }
                    else {
                        if (pendingIds.get(progress.getId()) == null) {
                            notifyActivated(progress);
                            pendingIds.put(progress.getId(), progress);
                        }
                        enableMain = true;
                    }
                }
            }
        }
        if (disableMain) {
            notifyDisabled();
        }
        // With no visible achievement pending, the pending set is reset, so a later
        // availability notifies activation again, and main is enabled.
        if (!enableMain) {
            pendingIds.clear();
            notifyEnabled();
        }
    }

    /**
     * True when some visible record is both active and available; completion is not checked.
     */
    public boolean hasActiveIncomplete() {
        for (Achievement2 progress : progressByAchievement.values()) {
            if (progress.isActive() && !progress.isInvisible() && progress.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some record is not completed and is either active or available.
     */
    public boolean hasActionable() {
        Predicate<Achievement2> filter = Predicates.and(Predicates
                .not(AchievementPredicates.completed), Predicates.or(
                AchievementPredicates.active,
                AchievementPredicates.available));
        for (Achievement2 progress : progressByAchievement.values()) {
            if (filter.apply(progress)) {
                return true;
            }
        }
        return false;
    }

    public PlayerState2 getPlayer() {
        return player;
    }

    public void addOne(Achievement2 progress) {
        registerAll(Lists.newArrayList(progress));
    }

    /**
     * Runs one pass immediately instead of waiting for the first timed update.
     */
    public void start() {
        Clock.getInstance().addTimer(ticker);
        update();
    }

    public void stop() {
        Clock.getInstance().removeTimer(ticker);
    }
}
