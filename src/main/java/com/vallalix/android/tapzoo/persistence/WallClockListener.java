package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.TimeListener;

/**
 * Keeps the persister and clock it was registered with. A time change triggers no write.
 */
class WallClockListener implements TimeListener
{
  final WallClockPersister persister;
  final Clock clock;

  WallClockListener(WallClockPersister persister, Clock clock)
  {
    this.persister = persister;
    this.clock = clock;
  }

  @Override
  public void onTimeChanged(long delta)
  {
    // Intentionally does nothing.
  }
}
