package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.DeviceId;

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
import org.robolectric.shadows.ShadowEnvironment;

/** The game starts: ZooActivity from the launcher intent, its state from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZooActivityTest {
  private GameServer server;

  @Before
  public void startServer() throws Exception {
    // a fresh process: no database helper left from an earlier test's data folder
    TapZooDatabaseHelper.clearInstance();
    server = new GameServer(new File("stubs/gameserver")).start(0);
    ZooConfig.serverUrl = server.getUrl();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void stopServer() {
    server.stop();
    ZooConfig.serverUrl = null;
  }

  @Test
  public void startsAndLoadsItsStateFromTheServer() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ZooActivity activity = Robolectric.buildActivity(ZooActivity.class, launch).setup().get();

    // The load runs on a background thread: give it real time between steps of game time.
    for (int i = 0; i < 300 && !activity.isReadyToRun(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }

    assertTrue(activity.isReadyToRun());
    assertNotNull(activity.getPlayer());
    assertNotNull(activity.getOverlay());
    // the game state call uploaded this device's database to the server
    assertNotNull(server.getDatabase(DeviceId.getCachedId()));
  }
}
