/*
 * Exercises the database helper singleton: saving and reading back after a reopen, the clock
 * offset, upgrading an old schema, export and restore, and crash-report bookkeeping. Writes go
 * through the shared persistence executor, so each check flushes it before closing or reading the
 * file. Every test starts from a cleared singleton and ends with the executor resumed and the
 * helper closed.
 */
package com.vallalix.android.tapzoo.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.vallalix.android.tapzoo.cache.FileCacheManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CrossbreedingSlotCosts;
import com.vallalix.android.tapzoo.model.Decoration;
import com.vallalix.android.tapzoo.model.DecorationTypeRegistry;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TapZooDatabaseHelperTest {

  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // Clearing the singleton means each test opens its own helper instead of reusing a previous
    // test's.
    TapZooDatabaseHelper.clearInstance();
    TapZooDatabaseHelper.setAppContext(context);
    ResourceLoader.setContext(context);
  }

  @After
  public void tearDown() {
    // The restore test shuts the executor down; resuming here keeps saves running for later tests.
    PersistenceExecutor.getInstance().resume();
    if (TapZooDatabaseHelper.isInitialized()) {
      TapZooDatabaseHelper.getInstanceWithoutContext().close();
    }
  }

  /** Waits for the queued saves, then closes the helper so the next one reads the file anew. */
  private static TapZooDatabaseHelper reopen(TapZooDatabaseHelper db, Context context) {
    // Closing before the flush could lose queued writes or run them on a closed database.
    PersistenceExecutor.getInstance().flush();
    db.close();
    return TapZooDatabaseHelper.getInstance(context);
  }

  @Test
  public void zooIsSavedAndReadBack() {
    TapZooDatabaseHelper db = TapZooDatabaseHelper.getInstance(context);
    PlayerState player = db.getPlayerState();
    // A fresh database starts with 300 coins, so after adding 50 the reread value is 350.
    assertEquals(300, player.getCoins());
    player.addCoins(50);
    db.getObservableFlags().setMusicEnabled(false);

    AnimalType gorilla = AnimalTypeFactory.getInstance().getAnimalType("Gorilla", true);
    db.saveAnimalCage(new AnimalCage(gorilla, new GridPoint(6, 6), 2, 1000L));
    db.addDecoration(new Decoration(
        DecorationTypeRegistry.getInstance().findType("Bench", true), new GridPoint(9, 2)));
    db.addTrashItem(new TrashItem(new GridPoint(2, 9), "Trash2"));
    CrossbreedingSlotCosts slots = db.getCrossbreedingSlotCosts();
    // The slot count is taken before adding one, so the reread count can be compared against it.
    int slotCount = slots.getSlots().size();
    slots.addNewSlot();

    db = reopen(db, context);
    assertEquals(350, db.getPlayerState().getCoins());
    assertFalse(db.getObservableFlags().isMusicEnabled());
    assertEquals(slotCount + 1, db.getCrossbreedingSlotCosts().getSlots().size());

    GameGrid grid = db.getGameGrid();
    List<AnimalCage> cages = grid.getCages();
    assertEquals(1, cages.size());
    assertEquals("Gorilla", cages.get(0).getName());
    assertEquals(new GridPoint(6, 6), cages.get(0).getPosition());
    assertEquals(2, cages.get(0).getAnimalCount());
    assertEquals(1000L, cages.get(0).getStartTime());
    List<String> decorations = new ArrayList<String>();
    for (Decoration d : grid.getDecorations()) {
      // Decorations are compared as name@position strings with contains, since the grid may hold
      // others besides the bench.
      decorations.add(d.getName() + "@" + d.getPosition());
    }
    assertTrue(decorations.toString(), decorations.contains("Bench@" + new GridPoint(9, 2)));
    List<TrashItem> trash = grid.getTrashItems();
    assertEquals(1, trash.size());
    assertEquals(new GridPoint(2, 9), trash.get(0).getPosition());
  }

  @Test
  public void clockOffsetIsSavedAndLoaded() {
    Clock clock = Clock.getInstance();
    // Another test may leave the shared clock marked running after its looper was reset.
    clock.stop();
    TapZooDatabaseHelper db = TapZooDatabaseHelper.getInstance(context);
    // Loading comes before registering the clock, so the helper has state in place before the
    // clock's changes reach it.
    db.load();
    db.registerClock(clock);
    // Server time one hour ahead gives an offset near 3,600,000 ms.
    clock.setServerTime(System.currentTimeMillis() + 3600000L);
    // Two simulated seconds let work the clock posted to the main looper run before the reopen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

    db = reopen(db, context);
    // Zeroing the offset means any value seen after load must come from the file.
    clock.setAdvanceBy(0);
    db.load();
    // The bound is below 3,600,000 to allow for time passing during the test.
    assertTrue(clock.getAdvanceBy() > 3500000L);
    clock.stop();
  }

  @Test
  public void upgradeFromVersion30KeepsThePlayerAndClearsTheDconCache() throws Exception {
    // Building the helper at version 30 directly creates a file with the old schema; its users row
    // gets 1234 coins.
    TapZooDatabaseHelper old = new TapZooDatabaseHelper(context, 30);
    ContentValues coins = new ContentValues();
    coins.put("coins", 1234);
    old.getWritableDatabase().update("users", coins, null, null);
    old.close();
    File dcon = new File(context.getCacheDir(), "dconCache");
    dcon.mkdirs();
    File cached = new File(dcon, "old.png");
    FileUtils.writeFile(cached.getPath(), new byte[] {1});
    // The cache manager is pointed at the directory holding the old file, so the upgrade's
    // clearing can be seen.
    FileCacheManager.setCacheDirectory(dcon.getPath());

    // Opening at the current version upgrades the file: coins survive, the LTO flag is on, and the
    // level LTO table accepts and returns an entry.
    TapZooDatabaseHelper db = TapZooDatabaseHelper.getInstance(context);
    assertEquals(1234, db.getPlayerState().getCoins());
    assertTrue(db.getObservableFlags().isLtoNotificationsEnabled());
    AnimalType gorilla = AnimalTypeFactory.getInstance().getAnimalType("Gorilla", true);
    // The add is queued, so the flush comes before the read.
    db.addLevelLtoEntry(new LevelLtoEntry(gorilla, 4242L));
    PersistenceExecutor.getInstance().flush();
    assertEquals(4242L, db.getLevelLtoEntry(gorilla).getExpireTime());
    // The upgrade emptied the cached directory.
    assertFalse(cached.exists());
  }

  @Test
  public void restoreFromDatabaseFile() throws Exception {
    TapZooDatabaseHelper db = TapZooDatabaseHelper.getInstance(context);
    PlayerState player = db.getPlayerState();
    // 300 + 200 = 500 is flushed and exported; the later +1 makes the live database 501.
    player.addCoins(200);
    PersistenceExecutor.getInstance().flush();
    String backup = new File(context.getCacheDir(), "tapzoo.bak").getPath();
    TapZooDatabaseHelper.exportDatabase(backup, context);
    player.addCoins(1);
    PersistenceExecutor.getInstance().flush();

    // the player data of a fetched file is read through the restore helper
    String live = TapZooDatabaseHelper.getDatabasePath(context);
    // The restore helper reads the copy next to the live file and reports 500, not the live 501.
    FileUtils.copyFile(backup, live + "Restore");
    RestoredPlayerData restored = RestoreDatabaseHelper.restoreFrom(context, "gameStateRestore");
    assertEquals(500, restored.coins);

    // and the file replaces the live database, as restoreDatabaseAndRestart does
    PersistenceExecutor.getInstance().shutdown();
    db.close();
    FileUtils.copyFile(backup, live);
    PersistenceExecutor.getInstance().resume();
    assertEquals(500, TapZooDatabaseHelper.getInstance(context).getPlayerState().getCoins());
  }

  @Test
  public void aFailedExportLeavesSavingRunning() throws Exception {
    TapZooDatabaseHelper.getInstance(context);
    // The "missing" directory does not exist, so the export fails.
    TapZooDatabaseHelper.exportDatabase(
        new File(context.getCacheDir(), "missing/tapzoo.bak").getPath(), context);
    CountDownLatch saved = new CountDownLatch(1);
    // Saving still runs after the failure: a submitted task counts down within five seconds.
    PersistenceExecutor.submit(saved::countDown);
    assertTrue(saved.await(5, TimeUnit.SECONDS));
  }

  @Test
  public void crashReportsAreNotStoredAgainWhenLoaded() {
    TapZooDatabaseHelper db = TapZooDatabaseHelper.getInstance(context);
    // The first mark of a trace and version returns false; after a reopen the same pair returns
    // true.
    assertFalse(db.getVisitTracker().markVisited("trace", "1.0"));
    db = reopen(db, context);
    assertTrue(db.getVisitTracker().markVisited("trace", "1.0"));
    db = reopen(db, context);
    // Loading the tracker again must not insert the stored report a second time, leaving one row.
    db.getVisitTracker();
    Cursor c = db.getReadableDatabase().query("crash_reports", null, null, null, null, null, null);
    assertEquals(1, c.getCount());
    c.close();
  }
}
