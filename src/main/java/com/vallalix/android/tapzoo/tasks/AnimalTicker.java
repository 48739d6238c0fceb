package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CountdownTimer2;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.TimedBuilding;

/**
 * an object that gives animals the opportunity to act.
 */
public class AnimalTicker {
   private GameGrid gameState;

   /**
    * @param grid the game grid containing the animals
    */
   public void setGameState(GameGrid grid) {
      gameState = grid;
   }

   /** Updates all animals one "tick" of time. */
   public void updateAnimals() {
      if (paused) {
         return;
      }
      // Calling this before setGameState throws, since gameState starts null.
      for (TimedBuilding animal : gameState.getTimedBuildings()) {
         animal.tick();
      }
   }

   /** Stops moving animals. */
   public void pause() {
      paused = true;
   }

   /** Allows animals to move again. */
   public void resume() {
      paused = false;
   }

   /** Initializes the manager. */
   public void start() {
      // Ticks reach updateAnimals through AnimalTickCounter, which thins them to one update every
      // sixteen clock ticks.
      Clock.getInstance().addListener(tickListener);
   }

   /** Stops ticking and cleans up the manager. */
   public void stop() {
      Clock.getInstance().removeListener(tickListener);
   }

   private boolean paused;
   /**
    * One counter per ticker, so start and stop add and remove the same listener.
    */
   private CountdownTimer2 tickListener = new AnimalTickCounter(this);
}
