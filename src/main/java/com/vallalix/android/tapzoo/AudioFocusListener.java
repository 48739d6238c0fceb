/*
 * Reacts to system audio focus changes for ZooAudioManager's music player. Every kind of focus
 * loss pauses the player, and regaining focus resumes it only when music is enabled.
 */
package com.vallalix.android.tapzoo;

import android.media.AudioManager;

import com.vallalix.android.tapzoo.util.Logger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	@Override
	public void onAudioFocusChange(int focusChange) {
		Logger.logDebugMessage("AudioManager", "onAudioFocusChange " + focusChange);
		// Other focus codes match no case and change nothing.
		switch (focusChange) {
			case android.media.AudioManager.AUDIOFOCUS_LOSS:
			case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				Logger.logDebugMessage("AudioManager", "Turning audio off in onAudioFocusChange");
				// The player is read through the manager on each call, so after cleanup this
				// reaches a SilentMediaPlayer and has no effect.
				player.mediaPlayer.pause();
				break;
			case android.media.AudioManager.AUDIOFOCUS_GAIN:
				if (player.audioSettings.isMusicEnabled()) {
					Logger.logDebugMessage("AudioManager", "Turning audio on in onAudioFocusChange");
					player.mediaPlayer.start();
				}
				break;
		}
	}

	AudioFocusListener(ZooAudioManager manager) {
		this.player = manager;
	}
	final ZooAudioManager player;
}
