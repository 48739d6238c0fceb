/*
 * A MediaPlayer whose playback, setup and listener methods do nothing and whose queries report an
 * idle, empty player. ZooAudioManager holds one briefly before initPlayer, when MediaPlayer.create
 * returns null, and after cleanup, so calls on its mediaPlayer field need no null check. Methods
 * not overridden here still run MediaPlayer's own code.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;

class SilentMediaPlayer extends MediaPlayer {
  @Override
  public void prepare() {}

  @Override
  public void setAudioStreamType(int streamtype) {}

  @Override
  public void setLooping(boolean looping) {}

  @Override
  public boolean isPlaying() {
    // Reports not playing even after start, since start does nothing.
    return false;
  }

  @Override
  public void seekTo(int msec) {}

  /**
   * ZooAudioManager.start and AudioFocusListener call this on focus gain; with this player no
   * sound begins.
   */
  @Override
  public void start() {}

  @Override
  public void pause() {}

  @Override
  public void stop() {}

  @Override
  public void setScreenOnWhilePlaying(boolean screenOn) {}

  @Override
  public void setVolume(float leftVolume, float rightVolume) {}

  @Override
  public void setDisplay(SurfaceHolder sh) {}

  @Override
  public void reset() {}

  /**
   * Releasing does nothing, so a second cleanup can safely release the silent player.
   */
  @Override
  public void release() {}

  @Override
  public void setDataSource(Context context, Uri uri) {}

  @Override
  public void setDataSource(FileDescriptor fd, long offset,
          long length) {}

  @Override
  public void setDataSource(FileDescriptor fd) {}

  @Override
  public void setDataSource(String path) {}

  @Override
  public int getVideoHeight() {
    return 0;
  }

  @Override
  public int getVideoWidth() {
    return 0;
  }

  @Override
  public int getDuration() {
    // Duration and position stay zero because no data source is ever kept.
    return 0;
  }

  @Override
  public int getCurrentPosition() {
    return 0;
  }

  @Override
  public boolean isLooping() {
    return false;
  }

  @Override
  public void prepareAsync() {}

  @Override
  public void setOnPreparedListener(
          OnPreparedListener listener) {}

  @Override
  public void setOnCompletionListener(
          OnCompletionListener listener) {}

  @Override
  public void setOnErrorListener(OnErrorListener listener) {}

  @Override
  public void setOnInfoListener(OnInfoListener listener) {}

  @Override
  public void setWakeMode(Context context, int mode) {}

  @Override
  public void setOnBufferingUpdateListener(
          OnBufferingUpdateListener listener) {}

  @Override
  public void setOnSeekCompleteListener(
          OnSeekCompleteListener listener) {}

  @Override
  public void setOnVideoSizeChangedListener(
          OnVideoSizeChangedListener listener) {}
}
