package com.vallalix.android.tapzoo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import gameserver.GameServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game (README: mvn -B test -Pstart). The host's part only: the game-server stand-in
 * on 127.0.0.1, the game's server setting pointed at it, a device with its SD card mounted and
 * an audio decoder, ZooActivity built from the manifest's launcher intent (the application,
 * TapZooApplication, comes from the manifest), then the main looper, and with it the engine
 * stand-in's frames, runs for a stretch of game time. The game's own log (logcat) goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
  /** Game time the launcher runs the game for. */
  private static final Duration GAME_TIME = Duration.ofSeconds(60);
  /** Game time per step; between steps the background threads (server calls) get real time. */
  private static final Duration STEP = Duration.ofMillis(100);

  @Test
  public void start() throws Exception {
    // Sends Robolectric's logcat to stdout, so the game's log shows while it runs.
    ShadowLog.stream = System.out;
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // the device decodes the game's music: any audio file plays, 60 s long
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    // Port 0 lets the system pick a free port; the URL is read back from the server.
    GameServer server = new GameServer(new File("stubs/gameserver")).start(0);
    ZooConfig.serverUrl = server.getUrl();
    System.out.println("launcher: game-server stand-in at " + server.getUrl());
    try {
      Context app = RuntimeEnvironment.getApplication();
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Robolectric.buildActivity(ZooActivity.class, launch).setup();
      // 60 s in steps of 100 ms gives 600 steps.
      for (Duration t = Duration.ZERO; t.compareTo(GAME_TIME) < 0; t = t.plus(STEP)) {
        shadowOf(Looper.getMainLooper()).idleFor(STEP);
        // The looper's clock moves only for the main thread; this real sleep lets server calls on
        // other threads progress.
        Thread.sleep(10);
      }
      System.out.println("launcher: ran " + GAME_TIME.getSeconds() + " s of game time");
    } finally {
      // Stopped in finally so a failing start still releases the port.
      server.stop();
    }
  }
}
