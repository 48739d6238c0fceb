package com.vallalix.android.tapzoo.model;

/**
 * Observer interface for changes in the timer state.
 */
public interface CountdownListener {

	/**
	 * Called when the timer's finish time is changed by reset.
	 */
	public void notifyChanged();

}
