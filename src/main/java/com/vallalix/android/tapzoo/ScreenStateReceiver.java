package com.vallalix.android.tapzoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers itself for screen on and off. The music pauses while the screen is off and starts
 * again when the screen comes back on while the game is visible.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
  /** Set by ZooActivity in onResume and onPause. */
  public static boolean appVisible;
  public static boolean screenOn = true;

  private final ZooActivity activity;

  public ScreenStateReceiver(ZooActivity activity) {
    this.activity = activity;
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    // Each instance registers itself as it is built, so two instances would handle every screen
    // change twice.
    activity.registerReceiver(this, filter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The audio manager may not exist yet, so both branches check it for null.
    ZooAudioManager audio = activity.getAudioManager();
    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
      screenOn = false;
      if (audio != null) {
        audio.pause();
      }
    } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
      screenOn = true;
      // Screen on alone does not restart the music; it stays paused while the game is in the
      // background.
      if (appVisible && audio != null) {
        audio.start();
      }
    }
  }
}
