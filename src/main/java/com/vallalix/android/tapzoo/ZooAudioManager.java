/*
 * Owns the looping background music player. It plays only when the bound settings enable music and
 * audio focus is granted, and pause stops it and gives up focus. Settings changes arrive through
 * onFlagsChanged and focus changes through AudioFocusListener, and both end in start or pause on
 * the current mediaPlayer.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.vallalix.android.tapzoo.model.FlagListener;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.util.Logger;

/**
 *
 * Knows how to turn sound on and off, and is bound to the audio settings.
 */
public class ZooAudioManager implements FlagListener {
	/**
	 * Swapped between the real player and SilentMediaPlayer. AudioFocusListener reads it directly,
	 * so it sees whichever player is current.
	 */
	protected MediaPlayer mediaPlayer;
	/**
	 * Set by bindSettings. start and AudioFocusListener read it, so bindSettings must be called
	 * before start.
	 */
	ObservableFlags audioSettings;

	public ZooAudioManager(Context context) {
		this.context = context;
		this.mediaPlayer = new SilentMediaPlayer();
		this.focusListener = new AudioFocusListener(this);
		initPlayer();
	}

	private AudioManager getAudioManager() {
		return (AudioManager) context.getSystemService(
				Context.AUDIO_SERVICE);
	}

	/** Binds this AudioManager to the settings for changes in audio on/off. */
	public void bindSettings(ObservableFlags settings) {
		this.audioSettings = settings;
		settings.addListener(this);
	}

  @Override
  public void onFlagsChanged() {
      // Any flag change calls start, which plays or pauses according to the music setting.
      start();
  }

	public void cleanup() {
		mediaPlayer.release();
		// After cleanup, start and pause act on a SilentMediaPlayer; only initPlayer creates a
		// real player again.
		mediaPlayer = new SilentMediaPlayer();
	}

	protected void initPlayer() {
		mediaPlayer = MediaPlayer.create(context, R.raw.music);
		if (mediaPlayer == null) {
			Logger.logErrorMessage("AudioManager", "Failed to create a new MediaPlayer");
      mediaPlayer = new SilentMediaPlayer();
		}
		setVolume(0f);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setLooping(true);
		// Starting and then pausing at volume zero leaves the player paused and silent until start
		// raises the volume.
		mediaPlayer.start();
		mediaPlayer.pause();
	}

	public void setVolume(float vol) {
		mediaPlayer.setVolume(vol, vol);
	}

	public void pause() {
		// Any Throwable from pausing or abandoning focus is swallowed, so pause never throws.
		try {
			Logger.logDebugMessage("AudioManager", "Turning audio off in pause(), "
							+ mediaPlayer.getClass().getSimpleName());
			mediaPlayer.pause();
			getAudioManager()
							.abandonAudioFocus(focusListener);
		} catch (Throwable t) {
		}
	}

	public void start() {
		if (audioSettings.isMusicEnabled()) {
			setVolume(1f);
			int ret = getAudioManager().requestAudioFocus(focusListener,
							AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN);
			// Example: a result of AUDIOFOCUS_REQUEST_GRANTED starts playback. Any other result
			// leaves the player unstarted, although the volume is already 1.
			boolean granted = ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			Logger.logDebugMessage("AudioManager", "requestAudioFocus=" + ret
							+ ", Granted? " + granted);
			if (granted) {
				Logger.logDebugMessage("AudioManager", "Turning audio on in start(), "
								+ mediaPlayer.getClass().getSimpleName());
				mediaPlayer.start();
			}
		} else {
			pause();
		}
	}

	final private AudioFocusListener focusListener;
	private Context context;
}
