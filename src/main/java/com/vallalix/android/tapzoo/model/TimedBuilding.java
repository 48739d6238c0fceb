package com.vallalix.android.tapzoo.model;

import java.util.List;

public abstract class TimedBuilding extends GridObject {

  protected boolean dirty = false;
  protected long startTime;

  public TimedBuilding(BuildingSpec spec, GridPoint position, long startTime) {
    super(spec, position);
    this.startTime = startTime;
  }

  private void markDirty() {
    dirty = true;
    notifyObservers();
  }
  
  @Override
  public void setState(PlacementState state) {
    // The start time is reset only on the first placement, so moving an already placed building
    // keeps its progress.
    if (getState() == PlacementState.NEVER_PLACED && state == PlacementState.PLACED) {
      startTime = Clock.getTimeInMillis();
    }
    super.setState(state);
  }
  
  /**
   * Collection happens only when ready, and it restarts the timer and clears the dirty flag so the
   * next ready transition notifies again.
   */
  protected void collect(PlayerState player, int times) {
    if (isReady()) {
      player.addExperience(getBuildingSpec().getXpYield() * times);
      player.addCoins(getBuildingSpec().getCoinYield() * times);
      setStartTime(Clock.getTimeInMillis());
      dirty = false;
    }
  }
  
  public abstract void applyTo(PlayerState player);
  
  public void tick() {
    notifyIfReady();
  }

  /**
   * Get the frame names for this particular building.
   */
  public List<String> getFrameNames() {
    return getBuildingSpec().getFrameNames();
  }

  /**
   * Get the name of the sprite sheet this building is found on.
   */
  public String getSheetName() {
    return getBuildingSpec().getSheetName();
  }

  public boolean isReversible() {
    return getBuildingSpec().isReversible();
  }

  public boolean isPassive() {
    return false;
  }

  /**
   * Get the time when building started when status was set to PLACED
   * @return milliseconds since Jan 1, 1970 as computed by Clock.getTimeInMillis()
   * @see Clock#getTimeInMillis
   */
  public long getStartTime() {
    return startTime;
  }

  
  public boolean isReady() {   
    return isFinishedAt(Clock.getTimeInMillis());
  }
  
  /**
   * The time when building is ready to collect when placed on the map.
   * @return milliseconds since Jan 1, 1970 as computed by Clock.getTimeInMillis()
   */
  public long getEndTime() {
    return startTime + this.getDurationMillis();
  }

  
  public long getDurationMillis() {
    return getBuildingSpec().getBuildMillis();
  }

  /**
   * The milliseconds remaining until the building is collectible.
   * @return the milliseconds remaining
   */
  public long getRemainingMillis() {
    long timePassed = Clock.getTimeInMillis() - this.startTime;
    return this.getDurationMillis() - timePassed;   
  }

  /**
   * Observers are notified once per ready transition; the dirty flag suppresses repeats until a
   * collect or a start time reset clears it.
   */
  public void notifyIfReady() {
    if (!dirty && isReady()) {
      markDirty();
    }
  }
  
  public BuildingSpec getBuildingSpec() {
    return (BuildingSpec) getType();
  }
  
  /**
   * Observers are notified of the new time, and then dirty is cleared so the next ready check can
   * notify again.
   */
  public void setStartTime(long time) {
    this.startTime = time;
    markDirty();
    dirty = false;
  }


  /**
   * True only for placed buildings whose end time is at or before the query time, so a building
   * still being dragged is never finished.
   */
  public boolean isFinishedAt(long queryTime) {
    return getEndTime() <= queryTime && getState() == PlacementState.PLACED;
  }

}
