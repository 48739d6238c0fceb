package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalBehavior;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;

/**
 * an object that manages spawning animals and updating them.
 */
public class AnimalSpawner {

   /**
    * Create a new instance of the AnimalSpawner.
    *
    * @param gameState
    *           the current state of the game
    * @param tracker
    *           the GridObjectLayer we need to register objects with
    * @param playerData
    *           the current player
    * @param animalFilter
    *           an object to translate requirements to animals
    */
   public AnimalSpawner(final GameGrid gameState, final GridObjectLayer tracker,
         final PlayerState playerData,
         final AchievementManager animalFilter) {
      this.gameState = gameState;
      this.tracker = tracker;
      this.playerData = playerData;
      this.animalFilter = animalFilter;
   }

   /**
    * Spawn until the number of animals currently drawn is equal to the target.
    */
   private void spawnToTarget() {
      // A negative difference, when more animals are drawn than the target, leaves the loop body
      // unrun, so nothing is removed here.
      final int numToSpawn = targetCount() - gameState.getAnimalCount();
      for (int i = 0; i < numToSpawn; i++) {
         // Passing true makes spawnAnimal look up a free spot itself; if none is found that animal
         // is skipped and the loop still moves on.
         spawnAnimal(pickAnimal(), Direction.north, null, true);
      }
   }

   /**
    * @return true if there should be another animal on the map
    */
   private boolean belowTarget() {
      return gameState.getAnimalCount() < targetCount();
   }

   /**
    * @return A modifiable list of all visitor types; zookeepers walk only once hired.
    */
   private ArrayList<AvatarType> allAnimalTypes() {
      // The copy lets callers remove entries without touching the list AvatarType returns.
      return new ArrayList<AvatarType>(AvatarType.getVisitorTypes());
   }
   /**
    * @return A modifiable list of all animal types currently owned by the
    * player.
    */
   private List<AvatarType> ownedAnimals() {
      final ArrayList<AvatarType> owned = new ArrayList<AvatarType>();
      addOwned(owned);
      return owned;
   }

   /**
    * Add all the animal types currently owned by the player to toModify.
    *
    * @param toModify the list to modify.
    */
   private void addOwned(final List<AvatarType> toModify) {
      for (String animalTypeName : playerData.getUnlockedNames()) {
         // Every owned name must resolve to a registered type, or getAvatarType is called on
         // whatever getType returns.
         toModify.add(ObjectTypeRegistry.getInstance()
               .getType(animalTypeName, false).getAvatarType());
      }
   }

   /**
    * Remove from toModify all the animal types currently in the game.
    *
    * @param toModify
    *           the list to modify.
    */
   private void removeOnMap(final List<AvatarType> toModify) {
      for (AnimalBehavior animal : gameState.getAnimals()) {
         // List.remove drops only the first match, so two animals of one type on the map clear two
         // duplicate entries, one each.
         toModify.remove(animal.getAnimalType());
      }
   }

   /**
    * Create an animal of a given type facing a given direction, without
    * placing it.
    *
    * @param animalType
    *           the type of animal to create
    * @param direction
    *           the direction to spawn in
    * @return the new animal
    */
   public AnimalBehavior createAnimal(final AvatarType animalType,
         final Direction direction) {
      // The position stays null until spawnAnimal sets it, so the result is not on the grid yet.
      return new AnimalBehavior(animalType, null, direction, gameState);
   }

   /**
    * Spawn animal of a given type along a given direction at a given
    * position.
    *
    * @param animalType
    *           the type of animal to spawn
    * @param direction
    *           the direction to spawn in
    * @param gridPostion
    *           Position to spawn at
    * @return new animalModel
    */
   public AnimalBehavior spawnAnimal(final AvatarType animalType,
         final Direction direction, final GridPoint gridPostion) {
      return spawnAnimal(animalType, direction, gridPostion, false);
   }

   /**
    * Spawn animal of a given type along a given direction at a given
    * position.
    *
    * @param animalType
    *           the type of animal to spawn
    * @param direction
    *           the direction to spawn in
    * @param pos Position to spawn at
    * @param findPeepen whether to attempt to find an open spot 
    * @return new animalModel, or null if there is no position
    */
   public AnimalBehavior spawnAnimal(final AvatarType animalType,
            final Direction direction, GridPoint pos, boolean findPeepen) {
      // The animal is built before the search because findFreeSpot sizes the spot from the animal
      // itself.
      AnimalBehavior animal = createAnimal(animalType, direction);

      if (findPeepen) {
         pos = gameState.findFreeSpot(animal);
      }
      // A null position, given by the caller or found by no free spot, yields null and nothing is
      // added to the grid.
      if (pos == null) {
         animal = null;
      } else {
         // Order matters: the position is set before addObject, and activate runs only once the
         // animal is on the grid.
         animal.setPosition(pos);
         gameState.addObject(animal);
         animal.activate();
      }
      return animal;
   }

   /**
    * Spawn a new animal if there are fewer than the target.
    */
   public void trySpawn() {
      if (belowTarget()) {
         // Unlike spawnToTarget, this places the animal at the fixed DEFAULT_POS with no free-spot
         // search.
         spawnAnimal(pickAnimal(), Direction.north, DEFAULT_POS);
      }
   }

   /**
    * @return the number of animals which should currently be shown.
    */
   protected int targetCount() {
      // For example attractiveness 900 gives 2 + 5 = 7; the bonus caps at 20, so the target is
      // never above 22, and never below 2 while attractiveness is not negative.
      return 2 + Math.min(gameState.getAttractiveness() / 180, 20);
   }

   /** updates all the animals currently in the system. */
   public void updateAll() {
      if (!paused) {
         for (AnimalBehavior animal : gameState.getAnimals()) {
            animal.update();
         }
      }
   }

   /**
    * @return the owned animal types which are not currently on the map
    */
   protected List<AvatarType> unplacedAnimals() {
      List<AvatarType> result = ownedAnimals();
      removeOnMap(result);
      return result;
   }

   /**
    * Gets the list of animals to fall back on when no other candidates exist.
    *
    * @return a list of animals
    */
   protected List<AvatarType> fallbackAnimals() {
      List<AvatarType> fallback = allAnimalTypes();
      // The loop walks a copy so entries can be removed from fallback without a
      // ConcurrentModificationException.
      for (AvatarType type : new ArrayList<AvatarType>(fallback)) {
         if (type.isLocked()) {
            fallback.remove(type);
         }
      }
      return fallback;
   }

   /**
    * @return a list of available animals which are unlocked and not on the map.
    */
   protected List<AvatarType> availableAnimals() {
      List<AvatarType> result =
            new ArrayList<AvatarType>(AvatarType.getVisitorTypes());
      // Iterating a copy keeps removal from the result list safe; only types that need unlocking
      // and are still locked get dropped.
      for (AvatarType type : new ArrayList<AvatarType>(result)) {
         if (type.isLocked()) {
            if (!animalFilter.isUnlocked(type)) {
               result.remove(type);
            }
         }
      }
      removeOnMap(result);
      return result;
   }

   /**
    * @return a random animal from the player animals that don't have another
    *         spawned already.
    */
   public AvatarType pickAnimal() {
      List<AvatarType> candidates = availableAnimals();
      // The order is unlocked types not on the map, then owned types not on the map, then every
      // visitor type needing no unlock.
      if (candidates.size() == 0) {
         candidates = unplacedAnimals();
         if (candidates.size() == 0) {
            candidates = fallbackAnimals();
         }
      }
      // nextInt throws if even the fallback list is empty, that is when every type requires
      // unlock.
      int choice = random.nextInt(candidates.size());
      return candidates.get(choice);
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
      spawnToTarget();
      updateCallback = new SpawnUpdater(this);
      // Priority 0 and not paused: SpawnUpdater is called every frame from now on.
      CCScheduler.sharedScheduler().scheduleUpdate(updateCallback, 0, false);
      // Requirements that become loaded later spawn their animals through this listener.
      animalFilter.addListener(new SpawnListener(this));
   }

   /** Stops spawning and cleans up the manager. */
   public void stop() {
      stopUpdates();
      // The tracker is cleared only after updates are unscheduled, so no tick touches it while it
      // empties.
      tracker.refreshAnimatedSprites();
   }

   /**
    * Call this method to stop the manager.
    */
   private void stopUpdates() {
      CCScheduler.sharedScheduler().unscheduleUpdate(updateCallback);
      updateCallback = null;
   }

   private UpdateCallback updateCallback; // For updating the animals

   /**
    * Shared by all spawners; being protected and static, it can be swapped to make picks
    * repeatable.
    */
   protected static Random random = new Random();

   private boolean paused; // Whether the animals should move
   private GridObjectLayer tracker; // This manager's tracker
   protected final GameGrid gameState;
   private PlayerState playerData; // The data about the player
   private final AchievementManager animalFilter; // How to filter animals

   static final GridPoint DEFAULT_POS = new GridPoint(1, 2);

}
