/*
 * Runs the whole game under Robolectric against a game server started fresh for each test, whose
 * URL is written into ZooConfig.serverUrl before the test and cleared after it. start() builds
 * ZooActivity from the manifest's launcher intent, then advances the main looper in 100 ms steps
 * until the activity reports it is ready, sleeping between steps so background threads make
 * progress. The tests check the loaded state, walk the tutorial through its controller callbacks
 * in order, and simulate a reinstall by deleting the local database before asking GameStateLoader
 * to apply the server's state.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.tapjoy.TapjoyConnectCore;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ZooLoader;
import com.vallalix.android.tapzoo.persistence.BasePersister;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.tasks.TutorialController;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import gameserver.GameServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The game starts: ZooActivity from the launcher intent, its state from the server stand-in, which
 * offers a reinstalled device its saved game; a new player's tutorial runs to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class ZooActivityTest {
  private GameServer server;

  @Before
  public void startServer() throws Exception {
    // a fresh process: no database helper left from an earlier test's data folder
    TapZooDatabaseHelper.clearInstance();
    // The server is started before ZooConfig.serverUrl is set, because the URL is read from the
    // running server.
    server = new GameServer(new File("stubs/gameserver")).start(0);
    ZooConfig.serverUrl = server.getUrl();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void stopServer() {
    server.stop();
    // The URL lives in a static field, so clearing it stops a later test in the same JVM from
    // pointing at a server that is already stopped.
    ZooConfig.serverUrl = null;
  }

  /** Runs game time, with real time for the background threads, until the condition holds. */
  private static void runUntil(java.util.function.BooleanSupplier done) throws Exception {
    // Gives at most 300 rounds of 100 ms, which is 30 s of game time plus about 3 s of real sleep.
    // If the condition never holds, the loop simply ends without failing, so callers must assert
    // the condition themselves.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      // The short real sleep lets threads that idleFor does not run, such as server calls, move
      // forward between steps.
      Thread.sleep(10);
    }
  }

  private static ZooActivity start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ZooActivity activity = Robolectric.buildActivity(ZooActivity.class, launch).setup().get();
    // setup() only runs the lifecycle, while the state arrives from the server in the background,
    // so start() waits on isReadyToRun.
    runUntil(activity::isReadyToRun);
    return activity;
  }

  @Test
  public void startsAndLoadsItsStateFromTheServer() throws Exception {
    ZooActivity activity = start();

    // This is checked again because runUntil gives up silently.
    assertTrue(activity.isReadyToRun());
    assertNotNull(activity.getPlayer());
    assertNotNull(activity.getOverlay());
    // the game state call uploaded this device's database to the server
    assertNotNull(server.getDatabase(DeviceId.getCachedId()));
  }

  @Test
  public void aNewPlayerFinishesTheTutorial() throws Exception {
    ZooActivity activity = start();
    PlayerState player = activity.getPlayer();
    AnimalType gorilla = AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false);
    // two Gorillas bought leave enough to unlock the first nest and breed a third
    long left = player.getCoins() - 2 * gorilla.getSellPrice().getAmount();
    // Guards the tutorial's premise: after paying for two Gorillas, the coins must still cover the
    // next breeding slot plus one breeding.
    assertTrue(left >= player.getBreedingSlots().getNextSlotCost().getAmount()
        + gorilla.getBreedingCost().getAmount());

    TutorialController tutorial = activity.getOverlay().getTutorialHelper();
    tutorial.onOkClicked();
    tutorial.onGorillaSelectedTap();
    // The cage goes straight onto the grid instead of through the shop, and onGorillaPlaced then
    // reports it to the tutorial.
    AnimalCage cage = new AnimalCage(gorilla, new GridPoint(2, 8), 2);
    activity.getGameGrid().addObject(cage);
    tutorial.onGorillaPlaced();
    tutorial.onGorillaSelectedTap();
    tutorial.onGorillaBred();
    // the neighbour's zoo counts the visit for the home player
    activity.showNeighbor();
    // Waits until the overlay switches to the neighbour's ZooLoader; the assertion after it fails
    // if the 300 rounds run out first.
    runUntil(() -> activity.getOverlay() instanceof ZooLoader);
    assertTrue(activity.getOverlay() instanceof ZooLoader);
    activity.returnToFarm();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    // The helper is fetched again because returning home replaced the overlay it belonged to.
    tutorial = activity.getOverlay().getTutorialHelper();
    tutorial.onGorillaHarvested(cage);
    tutorial.onGorillaInspected(cage);
    tutorial.onOkClicked();
    assertFalse(activity.getZooView().getTutorialLayer().getVisible());
    // Flushing makes queued writes reach the database before it is read directly.
    PersistenceExecutor.getInstance().flush();
    assertTrue(TapZooDatabaseHelper.getInstanceWithoutContext().getPlayerState()
        .hasCompletedAllEarly());
  }

  @Test
  public void aReinstallIsOfferedTheSavedGameTheServerHoldsForTheDevice() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // The activity is built but never set up, so no lifecycle runs; the calls below do by hand the
    // initialisation this test needs.
    ZooActivity activity = Robolectric.buildActivity(ZooActivity.class).get();
    TapjoyConnectCore.init(app);
    ResourceLoader.setContext(app);
    Analytics.getInstance().setContext(app);
    String udid = DeviceId.getCachedId();
    // the earlier install (its database set up as ZooActivity.initDatabase does): a level-5
    // player, uploaded at a start
    PersistenceExecutor.getInstance().resume();
    BasePersister.enable();
    TapZooDatabaseHelper.getInstance(app).getPlayerState().setExperience(250);
    // Flushing before the call ensures the server is sent the stored experience.
    PersistenceExecutor.getInstance().flush();
    GameState earlier = new TapZooServer().getGameState(udid, false, null, 250, app, null, "token");
    // A null title shows that the first upload for this udid is offered no earlier game.
    assertNull(earlier.getMessageTitle());
    // the reinstall: the same device with no local data
    TapZooDatabaseHelper.getInstance(app).close();
    assertTrue(new File(TapZooDatabaseHelper.getDatabasePath(app)).delete());
    TapZooDatabaseHelper.clearInstance();
    TapZooDatabaseHelper.getInstance(app);

    new GameStateLoader(activity).applyServerState(false, null, "token");
    // Idling the main looper runs what applyServerState posted there, which is what brings up the
    // prompt.
    shadowOf(Looper.getMainLooper()).idle();

    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(prompt);
    assertTrue(shadowOf(prompt).getMessage().toString().startsWith("We've have found a previous "
        + app.getString(R.string.app_name) + " game of yours from Level 5,"));
  }
}
