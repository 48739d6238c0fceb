package com.vallalix.android.tapzoo.tasks;

import org.cocos2d.actions.UpdateCallback;

/**
 * Class for handling spawning updates.
 */
class SpawnUpdater implements UpdateCallback {

   /**
    * @param timer
    *           spawner driven by the ticks of this instance.
    */
   SpawnUpdater(final AnimalSpawner timer) {
      spawner = timer;
      tickCount = 0;
   }

   /**
    * Ticks handled by the timer.
    *
    * @param delta
    *           time since last update.
    */
   @Override
   public void update(final float delta) {
      // Frame deltas add up until a full second has passed; any remainder beyond one second is
      // dropped on reset.
      elapsed += delta;
      if (elapsed < 1) {
         return;
      }
      elapsed = 0;
      spawner.updateAll();
      tickCount++;
      // With SPAWN_MULTIPLIER 10, animals update once a second and a spawn is tried once every 10
      // seconds.
      if (tickCount < SPAWN_MULTIPLIER) {
         return;
      }
      spawner.trySpawn();
      tickCount = 0;
   }

   private static final int SPAWN_MULTIPLIER = 10;
   final AnimalSpawner spawner;
   int tickCount;
   float elapsed;
}
