package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.TimeListener;

/**
 * Keeps the persister and clock it was registered with, and saves the clock when its advance
 * has changed since the last save.
 */
class WallClockListener implements TimeListener
{
  final WallClockPersister persister;
  final Clock clock;
  private long savedAdvanceBy;

  WallClockListener(WallClockPersister persister, Clock clock)
  {
    this.persister = persister;
    this.clock = clock;
    this.savedAdvanceBy = clock.getAdvanceBy();
  }

  @Override
  public void onTimeChanged(long delta)
  {
    if (clock.getAdvanceBy() != savedAdvanceBy) {
      savedAdvanceBy = clock.getAdvanceBy();
      persister.persist(clock);
    }
  }
}
