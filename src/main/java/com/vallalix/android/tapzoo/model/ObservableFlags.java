package com.vallalix.android.tapzoo.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the care flags of one item and tells listeners after each change.
 */
public class ObservableFlags {
	/**
	 * A copy-on-write list lets a listener add or remove listeners while being notified.
	 */
	private final List<FlagListener> listeners = new CopyOnWriteArrayList<FlagListener>();
	public void addListener(FlagListener listener) {
		listeners.add(listener);
	}
	public void removeListener(FlagListener listener) {
		listeners.remove(listener);
	}

	private boolean enabled, fed, watered, cleaned, locked, rested;

	public boolean isLocked() {
		return locked;
	}
	public boolean isRested() {
		return rested;
	}
	/**
	 * The enabled and locked flags do not count here; only the four care flags do.
	 */
	public boolean areAllSet() {
		return fed && watered && cleaned && rested;
	}
	public boolean noneSet() {
		return (!fed && !watered && !cleaned && !rested);
	}
	public boolean isEnabled() {
		return enabled;
	}
	public boolean isFed() {
		return fed;
	}
	public boolean isWatered() {
		return watered;
	}
	public boolean isCleaned() {
		return cleaned;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		notifyObservers();
	}
	public void setFed(boolean fed) {
		this.fed = fed;
		notifyObservers();
	}
	public void setWatered(boolean watered) {
		this.watered = watered;
		notifyObservers();
	}
	/**
	 * Listeners are told after every setter, even when the value did not change.
	 */
	public void notifyObservers() {
		if (listeners != null) {
			for (FlagListener listener : listeners) {
        listener.onFlagsChanged();
      }
		}
		
	}
	public void setCleaned(boolean cleaned) {
		this.cleaned = cleaned;
		notifyObservers();
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
		notifyObservers();
	}
	public void setRested(boolean rested) {
		this.rested = rested;
		notifyObservers();
	}
	/**
	 * Sets the four care flags together and notifies once instead of four times.
	 */
	public void setAll(boolean set) {
		this.fed = set;
		this.watered = set;
		this.cleaned = set;
		this.rested = set;
		notifyObservers();
	}
	

}
