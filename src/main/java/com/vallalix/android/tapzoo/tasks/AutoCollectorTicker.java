/*
 * Forwards each tick of a CountdownTimer2 to its AutoCollector, which decides whether to place
 * trash.
 */
package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.model.CountdownTimer2;

class AutoCollectorTicker extends CountdownTimer2 {

   AutoCollectorTicker(AutoCollector suspect) {
      super();
      owner = suspect;
   }

   @Override
   protected void onTick(long milliseconds) {
      owner.onTick();
   }

   final AutoCollector owner;
}
