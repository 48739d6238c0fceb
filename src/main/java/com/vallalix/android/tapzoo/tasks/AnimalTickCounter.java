package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.model.CountdownTimer2;

class AnimalTickCounter extends CountdownTimer2 {
   /**
    * Create an animal ticker for the given suspect.
    *
    * @param suspect AnimalTicker to drive
    */
   AnimalTickCounter(AnimalTicker suspect) {
      super();
      owner = suspect;
   }

   @Override
   protected void onTick(long milliseconds) {
      // Post-decrement: the first tick after a reset updates at once, then 15 ticks are skipped,
      // so updates land on every 16th tick.
      if (ticksLeft-- <= 0) {
         owner.updateAnimals();
         ticksLeft = 15;
      }
   }

   @Override
   public void onReset(long milliseconds) {
      // A reset makes the next tick update straight away.
      ticksLeft = 0;
   }

   final AnimalTicker owner;
   int ticksLeft = 0;
}
