/*
 * Central database access for the game: one shared instance, obtained through getInstance, owns a
 * persister per table and routes each save, load and listener registration to the right one. Model
 * objects usually get a change listener attached right after they are loaded or added, so later
 * edits are written back without the caller saving again. Schema creation and upgrades run every
 * persister's upgrade step for each version in turn, in the order the constructor adds them to the
 * persisters list. getGameGrid assembles the whole grid from several tables.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.database.BaseDatabaseHelper;
import com.vallalix.android.tapzoo.cache.FileCacheManager;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.ProductRef;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CrossbreedingSlotCosts;
import com.vallalix.android.tapzoo.model.Decoration;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlacedBuilding;
import com.vallalix.android.tapzoo.model.PlacedItem;
import com.vallalix.android.tapzoo.model.PlacedItem2;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.PlayerState2;
import com.vallalix.android.tapzoo.model.SidewalkItem;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.VisitTracker;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is a centralized database access manager for Tapzoo.
 * 
 * It holds the {@link BasePersister}s used to persist and load things from the DB,
 * and exposes {@code save} and {@code get} methods for various game state components.
 */

public class TapZooDatabaseHelper extends BaseDatabaseHelper {

    private static final String TAG = TapZooDatabaseHelper.class.getSimpleName();
    /**
     * Shared instance, built lazily by getInstance and reset to null by clearInstance and close.
     */
    private static TapZooDatabaseHelper instance;
    /**
     * Fallback context set by setAppContext, used when getInstance is called without one.
     */
    private static Context appContext;

    /**
     * Persisters in migration order; onUpgrade walks this list once for every version step.
     */
    private List<BasePersister> persisters = new ArrayList<BasePersister>();

    private ClientSettingsPersister observableFlagsPersister;
    private PlayerPersister playerPersister;
    private AchievementPersister achievementPersister;
    private AnimalCagePersister animalCagePersister;
    private NestTable nestTable;
    private CrossbreedingNestPersister crossbreedingSlotCostsPersister;
    private WallClockPersister wallClockPersister;
    private GameGridPersister gameGridPersister;
    private NonInteractiveGridPersister nonInteractiveGridPersister;
    private TrashPersister trashPersister;
    private TreePersister treePersister;
    private SupportStructurePersister supportStructurePersister;
    private PurchasePersister purchasePersister;
    private AnalyticsEventPersister analyticsEventPersister;
    private CrashReportPersister visitTrackerPersister;
    private LimitedTimeOfferPersister limitedTimeOfferPersister;
    private LevelLtoPersister levelLtoPersister;
    private NamedTimePersister namedTimePersister;
    private ServerMessagePersister serverMessagePersister;
    private CreditedAnimalsPersister flagPersister;

    /** Records the current level of the database. Used for performing database upgrades. */
    private int databaseVersion;

    protected TapZooDatabaseHelper(Context context) {
        this(context, getDefaultVersion());
    }

    /** Constructs a TapZooDatabaseHelper, upgrading the database to {@code applicationVersion} if
     *  needed.
     * 
     */
    TapZooDatabaseHelper(Context context, int applicationVersion) {
        super(context, applicationVersion);

        // onCreate migrates a new database from 0 up to this value.
        databaseVersion = applicationVersion;

        // ordering for these is important because migrations are performed in this order if needed
        observableFlagsPersister = new ClientSettingsPersister(this);
        // The flags persister comes first, so at each version its upgrade step runs before every
        // other table's step.
        persisters.add(observableFlagsPersister);

        playerPersister = new PlayerPersister(this);
        persisters.add(playerPersister);

        achievementPersister = new AchievementPersister(this);
        persisters.add(achievementPersister);

        animalCagePersister = new AnimalCagePersister(this); 
        persisters.add(animalCagePersister);

        nestTable = new NestTable(this);
        persisters.add(nestTable);

        crossbreedingSlotCostsPersister = new CrossbreedingNestPersister(this);
        persisters.add(crossbreedingSlotCostsPersister);

        wallClockPersister = new WallClockPersister(this);
        persisters.add(wallClockPersister);

        gameGridPersister = new GameGridPersister(this);
        persisters.add(gameGridPersister);

        nonInteractiveGridPersister = new NonInteractiveGridPersister(this);
        persisters.add(nonInteractiveGridPersister);

        trashPersister = new TrashPersister(this);
        persisters.add(trashPersister);

        treePersister = new TreePersister(this);
        persisters.add(treePersister);

        supportStructurePersister = new SupportStructurePersister(this);
        persisters.add(supportStructurePersister);

        // Ordering is important
        purchasePersister = new PurchasePersister(this);
        persisters.add(purchasePersister);

        analyticsEventPersister = new AnalyticsEventPersister(this);
        persisters.add(analyticsEventPersister);

        visitTrackerPersister = new CrashReportPersister(this);
        persisters.add(visitTrackerPersister);

        limitedTimeOfferPersister = new LimitedTimeOfferPersister(this);
        persisters.add(limitedTimeOfferPersister);

        levelLtoPersister = new LevelLtoPersister(this);
        persisters.add(levelLtoPersister);

        namedTimePersister = new NamedTimePersister(this);
        persisters.add(namedTimePersister);

        // This persister's table only appears at version 50, on the same pass as any other
        // persister's version 50 step.
        serverMessagePersister = new ServerMessagePersister(this);
        persisters.add(serverMessagePersister);

        flagPersister = new CreditedAnimalsPersister(this);
        persisters.add(flagPersister);
    }

    /**
     * Copies the game database file to {@code targetPath}, pausing the persistence executor while copying.
     */
    public static void exportDatabase(String targetPath, Context context) {
        try {
            // The executor is paused so no write lands mid-copy and is resumed afterwards, even
            // if the copy throws.
            PersistenceExecutor.getInstance().shutdown();
            try {
                FileUtils.copyFile(getDatabasePath(context), targetPath);
            } finally {
                PersistenceExecutor.getInstance().resume();
            }
        } catch (IOException e) {
            Logger.logError("Failed to save database file", "", e);
            Toast.makeText(context, "Failed to save database file", 5)
                    .show();
        }
    }

    private void writeTreeInBackground(PlacedBuilding tree) {
        treePersister.writeInBackground(tree);
    }

    private void writePlacedItemInBackground(PlacedItem item) {
        nonInteractiveGridPersister.writeInBackground(item);
    }

    private void writeSupportStructureInBackground(PlacedItem2 item) {
        supportStructurePersister.writeInBackground(item);
    }

    public static void clearInstance() {
        instance = null;
    }

    public static TapZooDatabaseHelper getInstance(Context context) {
        // A context passed after the instance exists is ignored; the first successful call fixes
        // which context the helper uses.
        if (instance == null) {
            // Either the argument or the context from setAppContext must be present, otherwise
            // this throws.
            if (context == null && appContext == null) {
                throw new NullPointerException("context is null");
            }
            instance = new TapZooDatabaseHelper(context != null ? context : appContext);
        }
        return instance;
    }

    public static String getDatabasePath(Context context) {
        // In offline mode a fixed fixture file path is used instead of the app's database
        // directory.
        return ZooConfig.offline ? "fixtures/databases/sample-database-in.db"
                : context.getDatabasePath(DATABASE_NAME).getPath();
    }

    private void writeAnimalCageInBackground(final AnimalCage cage) {
        animalCagePersister.writeInBackground(cage);
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static int getDefaultVersion() {
        // The version the one-argument constructor targets, read from SchemaVersions.
        return SchemaVersions.getLevelLtoVersion();
    }

    /** Returns the instance, creating it with the context set by {@link #setAppContext} if needed.
     */
    public static TapZooDatabaseHelper getInstanceWithoutContext() {
        return getInstance(null);
    }

    public LimitedTimeOfferEntry getLimitedTimeOffer(AnimalType animalType) {
        return limitedTimeOfferPersister.readOffer(animalType);
    }

    public LevelLtoEntry getLevelLtoEntry(AnimalType animalType) {
        return levelLtoPersister.readEntry(animalType);
    }

    public void recordIapActivated(long activationTime, IapProduct p) {
        // The key is the prefix iap_activated: followed by the SKU. isActivated and
        // getActivationTime build the same key, so the three have to stay in step.
        namedTimePersister.insertEvent("iap_activated:" + p.getSku(), activationTime);
    }

    public AnimalCage getAnimalCage(String name) {
        return animalCagePersister.loadByName(name);
    }

    public ProductRef getProductRef(String orderId) {
        return purchasePersister.findByOrderId(orderId);
    }

    public void recordAnalyticsEvent(String action) {
        AnalyticsEvent evt = new AnalyticsEvent(action);
        // A new AnalyticsEvent is built from the action string and handed to the persister's
        // persist.
        analyticsEventPersister.persist(evt);
    }

    public void addFlag(String flag) {
        // Flags are stored through the CreditedAnimalsPersister's insertAnimal, and are read and
        // removed with contains and removeAnimal below.
        flagPersister.insertAnimal(flag);
    }

    public boolean hasFlag(String flag) {
        return flagPersister.contains(flag);
    }

    public void removeFlag(String flag) {
        flagPersister.removeAnimal(flag);
    }

    public void saveProductRef(ProductRef ref) {
        purchasePersister.persist(ref);
    }

    public void addDecoration(Decoration decoration) {
        // Writes the decoration now and registers a listener so later changes are written too. The
        // other add methods for grid items follow the same persist-then-listen order.
        nonInteractiveGridPersister.persist(decoration);
        nonInteractiveGridPersister.registerListener(decoration);
    }

    public void addSidewalkItem(SidewalkItem item) {
        nonInteractiveGridPersister.persist(item);
        nonInteractiveGridPersister.registerListener(item);
    }

    public void addTrashItem(TrashItem item) {
        trashPersister.persist(item);
        trashPersister.addListener(item);
    }

    public void addPlacedBuilding(PlacedBuilding building) {
        treePersister.persist(building);
        treePersister.addListener(building);
    }

    public void addLevelLtoEntry(LevelLtoEntry levelLtoEntry) {
        levelLtoPersister.persist(levelLtoEntry);
    }

    public void addLimitedTimeOfferEntry(LimitedTimeOfferEntry ltoEntry) {
        limitedTimeOfferPersister.persist(ltoEntry);
    }

    public void addSupportStructure(PlacedItem2 structure) {
        supportStructurePersister.persist(structure);
        supportStructurePersister.addListener(structure);
    }

    public List<AnalyticsEvent> getAnalyticsEvents() {
        return analyticsEventPersister.loadAll();
    }

    public void deleteAnalyticsEvents(List<AnalyticsEvent> events) {
        analyticsEventPersister.deleteEvents(events);
    }


    @Override
    public void close() {
        super.close();
        // Clearing the instance makes the next getInstance build a new helper rather than return
        // the closed one.
        clearInstance();
    }

    public List<Achievement2> getAchievements(PlayerState2 playerState) {
        List<Achievement2> result = achievementPersister
                .loadAll(playerState);
        // Each loaded achievement gets a listener so later changes reach the achievement
        // persister.
        for (Achievement2 a : result) {
            achievementPersister.attachListener(a);
        }
        return result;
    }

    public void registerClock(Clock c) {
        wallClockPersister.registerListener(c);
    }

    public void saveAnimalCage(AnimalCage cage) {
        animalCagePersister.persist(cage);
        // After the cage is written, observe makes later cage changes reach the persister too.
        animalCagePersister.observe(cage);
    }

    public void attachAchievement(Achievement2 achievement2) {
        achievementPersister.attachListener(achievement2);
    }

    public boolean hasPurchased(IapProduct product) {
        return purchasePersister.hasSku(product.getSku());
    }

    public boolean hasAnyPurchase() {
        return purchasePersister.hasAny();
    }

    public HashMap<String, String> getMessages() {
        return serverMessagePersister.loadMessages();
    }

    public ObservableFlags getObservableFlags() {
        // The loaded flags are written straight back, then observed so later changes are written
        // as well.
        ObservableFlags flags = (ObservableFlags) observableFlagsPersister.loadDefault();
        observableFlagsPersister.save(flags);
        observableFlagsPersister.observe(flags);

        return flags;
    }

    public PlayerState getPlayerState() {
        PlayerState ps = (PlayerState) playerPersister.loadDefault();
        playerPersister.attachListener(ps);
        return ps;
    }

    public GameGrid getGameGrid() {
        // Objects are added in a fixed order: cages, decorations and sidewalks, support
        // structures, trees, then trash. Each object gets its persister's listener as it is
        // placed.
        GameGrid grid = (GameGrid) gameGridPersister.loadDefault();

        // load animal cages
        List<AnimalCage> cages = getAnimalCages();
        for (AnimalCage current : cages) {
            grid.addObject(current);
            // persist movement changes
            animalCagePersister.observe(current);
        }

        // load decorations and sidewalks
        List<PlacedItem> items = getPlacedItems();
        for (PlacedItem item : items) {
            grid.addObject(item);
            nonInteractiveGridPersister.registerListener(item);
        }

        // load support structures
        List<PlacedItem2> structures = getSupportStructures();
        for (PlacedItem2 structure : structures) {
            grid.addObject(structure);
            supportStructurePersister.addListener(structure);
        }

        // load trees
        List<PlacedBuilding> placedTrees = getPlacedBuildings();
        for (PlacedBuilding t : placedTrees) {
            grid.addObject(t);
            treePersister.addListener(t);
        }

        // load trash
        List<TrashItem> trashItems = getTrashItems();
        // Trash is loaded last, so canPlace checks each trash item against every other kind of
        // object already on the grid. A rejected item gets no listener and is only handed to
        // writeInBackground.
        for (TrashItem trash : trashItems) {
            if (grid.canPlace(trash)) {
                grid.addObject(trash);
                trashPersister.addListener(trash);
            } else {
                // TrashItems that overlap with other objects are not placed on the grid
                trashPersister.writeInBackground(trash);
            }

        }
        // The grid is marked loaded and only then given its own listener, so the object additions
        // above happen without that listener attached.
        grid.setLoaded(true);
        gameGridPersister.registerListener(grid);
        return grid;
    }

    public List<AnimalCage> getAnimalCages() {
        return animalCagePersister.loadAll();
    }

    public BreedingSlots getBreedingSlots() {
        BreedingSlots slots = (BreedingSlots) nestTable.loadDefault();
        nestTable.iterateNests(slots);
        return slots;
    }

    public CrossbreedingSlotCosts getCrossbreedingSlotCosts() {
        CrossbreedingSlotCosts costs = (CrossbreedingSlotCosts) crossbreedingSlotCostsPersister.loadDefault();
        // the listener keeps the costs up-to-date in the database
        crossbreedingSlotCostsPersister.iterateNests(costs);
        return costs;
    }

    public List<TrashItem> getTrashItems() {
        return trashPersister.getAll();
    }


    public List<PlacedBuilding> getPlacedBuildings() {
        return treePersister.getAll();
    }

    public List<PlacedItem2> getSupportStructures() {
        return supportStructurePersister.getAll();
    }

    public List<PlacedItem> getPlacedItems() {
        return nonInteractiveGridPersister.loadAll();
    }

    public VisitTracker getVisitTracker() {
        // The tracker is returned without a listener; visits are recorded separately through
        // markVisited.
        VisitTracker tracker = (VisitTracker) visitTrackerPersister.loadDefault();
        return tracker;
    }

    public void load() {
        // Loads the stored clock through the wall-clock persister; registerClock attaches a
        // clock's listener separately.
        wallClockPersister.loadClock();
    }

    public long getActivationTime(IapProduct product) {
        // Reads the same iap_activated key that recordIapActivated writes.
        return namedTimePersister.getTime("iap_activated:" + product.getSku());
    }

    public void saveAnalyticsEvents(
            List<AnalyticsEvent> analyticsEvents) {
        analyticsEventPersister.persistAll(analyticsEvents);

    }

    /**
     * Returns whether an activation has been recorded for the product.
     */
    public boolean isActivated(IapProduct p) {
        return namedTimePersister.hasEvent("iap_activated:" + p.getSku());
    }

    /**
     * Returns whether an activation has been recorded for any value pack.
     */
    public boolean hasShownAnyPack() {
        // Checks every value pack in order and stops at the first one with a recorded activation.
        // An empty VALUE_PACKS gives false.
        for (IapProduct p : IapProduct.VALUE_PACKS) {
            if (isActivated(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records that the product has become available; returns false if that was recorded before.
     */
    public boolean markAvailable(IapProduct p) {
        // Uses its own iap_available: prefix, so availability and activation are tracked as
        // separate events for the same SKU. The stored time is Clock.now().
        if (namedTimePersister.hasEvent("iap_available:" + p.getSku())) {
            return false;
        }
        namedTimePersister.insertEvent("iap_available:" + p.getSku(), Clock.now());
        return true;
    }

    // --------------------------------
    // DATABASE MANAGEMENT STUFF (CREATION, MIGRATION)
    // --------------------------------

    /** Called once when the database needs to be created. The 'database' param
     * here is for a new, blank database (i.e. one with no tables)
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Logger.logDebugMessage("databaseMigration",
                "TapZooDatabaseHelper.onCreate called");
        // perform the migration for all tables to the application's specified database version
        onUpgrade(database, 0, databaseVersion);
    }

    /** Called once the database needs to be upgraded from {@code oldVersion}
     *  to {@code newVersion}.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.logDebugMessage("databaseMigration",
                "TapZooDatabaseHelper.onUpgrade: oldVersion = " + oldVersion +
                ", newVersion = " + newVersion);
        // Each version from oldVersion + 1 to newVersion runs in ascending order, and for each one
        // every persister gets its upgrade call in list order. Upgrading from 48 to 50 runs
        // versions 49 then 50, so the server message table is created on the second pass. A new
        // database starts from 0 and so runs every step from 1.
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            Logger.logDebugMessage("migration", "Running migration #" + version);
            for (BasePersister persister : persisters) {
                persister.upgrade(database, version);
            }
        }

        try {
            // The cache is cleared whenever the old version is below 39, which includes a new
            // database created from version 0.
            if (39 > oldVersion) {
                Logger.logDebugMessage("DCon", "Clearing dcon cache after upgrading to sprite sheets.");
                FileCacheManager.getInstance().clearCache();
            }
        } catch (Throwable e) {
            Logger.logError(TAG, "Could not clear DCon cache.", e);
        }
        databaseVersion = newVersion;
    }

    public void saveMessage(String messageTitle, String messageText) {
        serverMessagePersister.saveMessage(messageTitle, messageText);
    }

    public void markVisited(String ownerZooId, String name) {
        // Visits go to CrashReportPersister.insertReport, the same persister getVisitTracker loads
        // from.
        visitTrackerPersister.insertReport(ownerZooId, name);
    }

    public void persistGridObject(GridObject object) {
        // The checks run in this order and the first match decides the persister; an object
        // matching none of them is not written.
        if (object.isAnimalCage()) {
            writeAnimalCageInBackground((AnimalCage) object);
        } else if (object.isDecoration() || object.isSidewalk()) {
            writePlacedItemInBackground((PlacedItem) object);
        } else if (object instanceof PlacedItem2) {
            writeSupportStructureInBackground((PlacedItem2) object);
        } else if (object instanceof PlacedBuilding) {
            writeTreeInBackground((PlacedBuilding) object);
        }
    }

}
