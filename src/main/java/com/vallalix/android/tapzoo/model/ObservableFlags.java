/*
 * Holds the client settings: music, a clean-shutdown marker and four notification switches. Every
 * setter, and setAll, stores the value and then calls each registered FlagListener right away, so
 * listeners always read the new state.
 */
package com.vallalix.android.tapzoo.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the client settings (music, clean shutdown and four notification switches) and tells
 * listeners after each change.
 */
public class ObservableFlags {
	/**
	 * A copy-on-write list lets a listener add or remove listeners while notifyObservers is
	 * iterating, without a ConcurrentModificationException; that loop goes on over the earlier
	 * snapshot.
	 */
	private final List<FlagListener> listeners = new CopyOnWriteArrayList<FlagListener>();
	public void addListener(FlagListener listener) {
		listeners.add(listener);
	}
	public void removeListener(FlagListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Every flag starts as false until a setter changes it.
	 */
	private boolean musicEnabled, breedingNotificationsEnabled, crossbreedingNotificationsEnabled,
			harvestNotificationsEnabled, cleanShutdown, ltoNotificationsEnabled;

	public boolean isCleanShutdown() {
		return cleanShutdown;
	}
	public boolean isLtoNotificationsEnabled() {
		return ltoNotificationsEnabled;
	}
	/**
	 * Music and clean shutdown do not count here; only the four notification switches do.
	 */
	public boolean areAllSet() {
		// With a mix of on and off switches, both areAllSet and noneSet return false.
		return breedingNotificationsEnabled && crossbreedingNotificationsEnabled && harvestNotificationsEnabled && ltoNotificationsEnabled;
	}
	public boolean noneSet() {
		return (!breedingNotificationsEnabled && !crossbreedingNotificationsEnabled && !harvestNotificationsEnabled && !ltoNotificationsEnabled);
	}
	public boolean isMusicEnabled() {
		return musicEnabled;
	}
	public boolean isBreedingNotificationsEnabled() {
		return breedingNotificationsEnabled;
	}
	public boolean isCrossbreedingNotificationsEnabled() {
		return crossbreedingNotificationsEnabled;
	}
	public boolean isHarvestNotificationsEnabled() {
		return harvestNotificationsEnabled;
	}
	public void setMusicEnabled(boolean musicEnabled) {
		// Listeners are notified even when the new value equals the old one.
		this.musicEnabled = musicEnabled;
		notifyObservers();
	}
	public void setBreedingNotificationsEnabled(boolean breedingNotificationsEnabled) {
		this.breedingNotificationsEnabled = breedingNotificationsEnabled;
		notifyObservers();
	}
	public void setCrossbreedingNotificationsEnabled(boolean crossbreedingNotificationsEnabled) {
		this.crossbreedingNotificationsEnabled = crossbreedingNotificationsEnabled;
		notifyObservers();
	}
	/**
	 * Listeners run one after another on the caller's thread, in the order they were added.
	 */
	public void notifyObservers() {
		if (listeners != null) {
			for (FlagListener listener : listeners) {
        listener.onFlagsChanged();
      }
		}
		
	}
	public void setHarvestNotificationsEnabled(boolean harvestNotificationsEnabled) {
		this.harvestNotificationsEnabled = harvestNotificationsEnabled;
		notifyObservers();
	}
	public void setCleanShutdown(boolean cleanShutdown) {
		this.cleanShutdown = cleanShutdown;
		notifyObservers();
	}
	public void setLtoNotificationsEnabled(boolean ltoNotificationsEnabled) {
		this.ltoNotificationsEnabled = ltoNotificationsEnabled;
		notifyObservers();
	}
	/**
	 * Sets the four notification switches together and notifies once instead of four times.
	 */
	public void setAll(boolean set) {
		// All four fields are written before the single notification, so listeners never see a
		// partly updated set.
		this.breedingNotificationsEnabled = set;
		this.crossbreedingNotificationsEnabled = set;
		this.harvestNotificationsEnabled = set;
		this.ltoNotificationsEnabled = set;
		notifyObservers();
	}
	

}
