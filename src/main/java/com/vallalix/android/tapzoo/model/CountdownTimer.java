/*
 * Tracks a feeding countdown for one animal type as an absolute finish time on the game Clock, so
 * the remaining time is recomputed on every query rather than ticked down. reset() ends the
 * countdown at once and tells the single optional listener.
 */
package com.vallalix.android.tapzoo.model;

public class CountdownTimer {
	private long finishTime;
	private CountdownListener listener;
	private AnimalType animal;

	/**
	 * The finish time is now plus the animal's feeding time: at clock 1000 with a 5000 ms feeding
	 * time it finishes at 6000.
	 */
	public CountdownTimer(final AnimalType animal) {
		this(animal, Clock.getTimeInMillis() + animal.getFeedingTimeMillis());
	}

	public CountdownTimer(final AnimalType animal, final long finishTime) {
		this.animal = animal;
		this.finishTime = finishTime;
	}

	public void setListener(final CountdownListener listener) {
		this.listener = listener;
	}

	public AnimalType getAnimal() {
		return animal;
	}

	/**
	 * At exactly the finish time the remaining time is 0, which already counts as finished.
	 */
	public boolean isFinished() {
		return getRemainingTime() <= 0;
	}
	
	public long getRemainingTime(){
		return getFinishTime() - Clock.getTimeInMillis();
	}
	public long getFinishTime() {
		return finishTime;
	}

	/**
	 * Setting the finish time to the current clock makes the remaining time 0 or less, so
	 * isFinished() turns true. Only the last listener given to setListener is told; with none set,
	 * nothing is notified.
	 */
	public void reset() {
		finishTime = Clock.getTimeInMillis();
		if (listener != null) listener.notifyChanged();
	}
}
