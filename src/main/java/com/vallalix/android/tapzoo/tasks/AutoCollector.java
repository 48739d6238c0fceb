package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.states.GridState;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CountdownTimer2;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

/** periodically places trash items on the grid. */
public class AutoCollector {

   /**
    * @param target
    *           the activity to operate on.
    */
   public AutoCollector(final ZooActivity target) {
      activity = target;
      tickListener = new AutoCollectorTicker(this);
   }

   /**
    * Called by AutoCollectorTicker when the update time has arrived.
    */
   public void onTick() {
      if (paused) {
         return;
      }
      tryAutoCollect();
   }

   /**
    * Places trash, at a rate determined by capacity and the time since the
    * last trash item was placed.
    */
   private void tryAutoCollect() {
      if (canAutoCollect()) {
         collectRepeatedly(computeCollectCount());
      }
   }

   private boolean canAutoCollect() {
      // Trash is placed only in the plain grid state with the menu closed, so it never appears
      // under another mode or an open menu.
      return activity.getTouchLayer().getActiveState() instanceof GridState
               && !activity.getZooView().getStorePanel().isOpen();
   }

   private int computeCollectCount() {
      // Example: 30 minutes away with capacity 12 and 5 trash items gives min(min(15, 12), 7) = 7
      // items.
      return Math.min(limitToCapacity(minutesSinceHarvest()),
                  maxAnimals() - gridAnimalCount());
   }

   private int minutesSinceHarvest() {
      // Whole minutes, rounded down; a clock set back before lastHarvestTime gives a negative
      // count, and then nothing is placed.
      return (int) ((Clock.getInstance().getTime() - lastHarvestTime) / 60000);
   }

   private int gridAnimalCount() {
      // Returns -1 with no grid, so subtracting it adds one rather than failing.
      return activity.getGameGrid() == null ? -1 : activity.getGameGrid()
               .getTrashItems().size();
   }

   private void collectRepeatedly(int itemsToCollect) {
      // Below level 3 or with no player nothing is placed, whatever the count.
      if (activity.getPlayer() == null
               || (activity.getPlayer().getLevel() < 3)) {
         return;
      }

      // Each item is saved to the database, so without it none are created at all.
      if (!TapZooDatabaseHelper.isInitialized()) {
         return;
      }
      for (; itemsToCollect > 0; itemsToCollect--) {
         collectOne();
      }
   }

   /**
    * Places a single trash item. If no space is available it does nothing.
    */
   public void collectOne() {
      GridPoint freeSpace = activity.getGameGrid() == null ? null
               : activity.getGameGrid().findFreeSpot(EMPTY_LOCATION);
      if (freeSpace != null) {
         // The timer restarts only when an item is really placed, so a full grid lets the minutes
         // keep adding up.
         lastHarvestTime = Clock.getInstance().getTime();
         TrashItem newTrash = new TrashItem(freeSpace);
         activity.getGameGrid().addObject(newTrash);
         TapZooDatabaseHelper.getInstanceWithoutContext().addTrashItem(newTrash);
      }
   }

   /** @return the zoo capacity, at most MAX_ANIMALS_REFERENCE. */
   public int maxAnimals() {
      return activity.getGameGrid() == null ? -1 : MAX_ANIMALS_REFERENCE;
   }

   /**
    * Limits the number of items collected to half of the given count, and no
    * more than maxAnimals().
    *
    * @param toLimit raw total collection from all absence time
    * @return limited item count.
    */
   public int limitToCapacity(int toLimit) {
      // Half rate: every two minutes away yields one item, up to the capped capacity.
      return Math.min(toLimit / 2, maxAnimals());
   }

   /** Stops auto collect. */
   public void pause() {
      paused = true;
   }

   /** Enables auto collect. */
   public void resume() {
      paused = false;
   }

   /** preps auto collect and begins the main loop. */
   public void start() {
      int minItems = 4;
      // Tops the grid up to at least four trash items at start; with no grid the count of -1 asks
      // for five.
      int itemsToCreate = Math.max(minItems - gridAnimalCount(), 0);
      collectRepeatedly(itemsToCreate);
      // Set after the top-up so minutes away are counted from start, not from when the object was
      // made.
      lastHarvestTime = Clock.getInstance().getTime();
      Clock.getInstance().addListener(tickListener);
   }

   /** stops auto collect. */
   public void stop() {
      Clock.getInstance().removeListener(tickListener);
   }

   /** The reference used to limit free items. */
   static final int MAX_ANIMALS_REFERENCE = 20;
   private static final TrashItem EMPTY_LOCATION = new TrashItem(
            new GridPoint(-1, -1));

   private

   final ZooActivity activity;
   private long lastHarvestTime;
   /** whether the auto collector is paused. */
   private boolean paused;
   /** listener for the auto collector to tick. */
   CountdownTimer2 tickListener;
}
