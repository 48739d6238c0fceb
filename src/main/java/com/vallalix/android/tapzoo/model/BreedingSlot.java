/*
 * Holds one breeding slot: an optional countdown job and a locked flag. Attaching or detaching the
 * job, unlocking, and any change reported by the attached timer all run the onChange callback when
 * one is set.
 */
package com.vallalix.android.tapzoo.model;

public class BreedingSlot {
  private CountdownTimer job;
  private boolean locked;
  private Runnable onChange;

  public BreedingSlot() {
    this(true);
  }

  public BreedingSlot(boolean locked) {
    this.locked = locked;
  }

  final void fireChange() {
    if (onChange != null) {
      onChange.run();
    }
  }

  public void attachJob(CountdownTimer job) {
    this.job = job;
    fireChange();
    // The job must be non-null; its listener routes later timer changes back through fireChange.
    job.setListener(new BreedingSlotListener(this));
  }
  
  public void setOnChange(Runnable onChange) {
    this.onChange = onChange;
  }

  public CountdownTimer getJob() {
    return this.job;
  }
  
  public boolean hasJob() {
    return getJob() != null;
  }

  public void detachJob() {
    this.job = null;
    fireChange();
  }

  public boolean isJobDone() {
    return hasJob() && getJob().isFinished();
  }
  
  public boolean isJobRunning() {
    return hasJob() && !getJob().isFinished();
  }

  public boolean isLocked() {
    return this.locked;
  }
  
  public void unlock() {
    this.locked = false;
    fireChange();
  }
  
}
