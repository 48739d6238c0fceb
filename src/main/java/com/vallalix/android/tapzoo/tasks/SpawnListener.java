/*
 * Spawns an animal when an achievement completes, with one for each avatar type the achievement
 * unlocks. The other callbacks do nothing.
 */
package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.model.AchievementCallback;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.BaseObjectType;
import com.vallalix.android.tapzoo.model.Direction;

class SpawnListener implements AchievementCallback {

   SpawnListener(AnimalSpawner animalSpawner) {
      this.spawner = animalSpawner;
   }
   @Override
   public void onAchievementStarted(Achievement2 ach) {
   }

   @Override
   public void onAchievementCompleted(Achievement2 ach) {
      for (BaseObjectType toSpawn : ach.getUnlockedItems()) {
         // Unlocked items can be other object types; only avatar types are spawned.
         if (toSpawn instanceof AvatarType) {
            // The three-argument overload does not search for a free spot, so each animal goes
            // straight to DEFAULT_POS facing north, even above the target count.
            spawner.spawnAnimal((AvatarType) toSpawn, Direction.north,
                  AnimalSpawner.DEFAULT_POS);
         }
      }
   }

   @Override
   public void onUpdateStarted() {
   }

   @Override
   public void onUpdateFinished() {
   }

   final AnimalSpawner spawner;
}
