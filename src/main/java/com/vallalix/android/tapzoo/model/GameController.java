/*
 * Wires a ZooActivity's grid, player and achievements into the game's background subsystems and
 * controls their lifecycle. attach must run first. It copies the activity's state and builds the
 * spawner, ticker, auto-collector and tutorial controller through protected factory methods. After
 * that, startSubsystems and stopSubsystems drive all of them together. onPause stops the clock,
 * may show a tutorial notification and schedules an inactivity alarm.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.notification.NotificationTemplates;
import com.vallalix.android.tapzoo.tasks.AnimalSpawner;
import com.vallalix.android.tapzoo.tasks.AnimalTicker;
import com.vallalix.android.tapzoo.tasks.AutoCollector;
import com.vallalix.android.tapzoo.tasks.TutorialController;

public class GameController {
  @SuppressWarnings("unused")
  private static final String TAG = GameController.class.getSimpleName();
  protected GameGrid gameGrid;
  protected PlayerState player;
  protected AnimalSpawner mapController;
  private AutoCollector autoCollector;
  protected ZooActivity activity;
  private AnimalTicker animalTicker;
  protected TutorialController tutorialHelper;
  private AchievementManager timer;

  public GameController() {
  }

  /**
   * The factory methods read gameGrid, player and activity, so those fields are set before
   * initSubsystems is called.
   */
  public void attach(ZooActivity activity) {
    this.gameGrid = activity.getGameGrid();
    this.player = activity.getPlayer();
    // cachedPlayer starts as the same object as player.
    this.cachedPlayer = player;
    this.activity = activity;
    this.timer = activity.getAchievements();
    initSubsystems();
  }

  protected PlayerState cachedPlayer;

  public PlayerState getCachedPlayer() {
    return cachedPlayer;
  }

  public void refreshTutorial() {
    tutorialHelper.onReturnedHome();
  }

  public PlayerState getPlayer() {
    return player;
  }

  /**
   * Forwards a back press to the zoo view, and does nothing when getZooView returns null.
   */
  public void pauseActivity() {
    com.vallalix.android.tapzoo.render.ZooScene2 view = activity.getZooView();
    if (view != null) {
      view.onBackPressed();
    }
  }

  /**
   * A subclass can override any create method to substitute its own subsystem.
   */
  protected void initSubsystems() {
    this.mapController = createMapController();
    this.animalTicker = createAnimalTicker();
    this.autoCollector = createAutoCollector();
    tutorialHelper = createTutorialHelper();
  }

  public void startSubsystems() {
    animalTicker.start();
    autoCollector.start();
    tutorialHelper.start();
    mapController.start();
    timer.start();
  }

  /**
   * Unlike startSubsystems, this also stops the game grid.
   */
  public void stopSubsystems() {
    animalTicker.stop();
    autoCollector.stop();
    tutorialHelper.stop();
    mapController.stop();
    gameGrid.stop();
    timer.stop();
  }

  protected AnimalSpawner createMapController() {
    return new AnimalSpawner(gameGrid, activity.getBuildings(),
        player, activity.getAchievements());
  }

  protected AnimalTicker createAnimalTicker() {
    AnimalTicker spawner = new AnimalTicker();
    spawner.setGameState(gameGrid);
    return spawner;
  }

  protected AutoCollector createAutoCollector() {
    return new AutoCollector(this.activity);
  }

  protected TutorialController createTutorialHelper() {
    return new TutorialController(this.activity);
  }

  public AnimalSpawner getMapController() {
    return mapController;
  }

  public AnimalTicker getAnimalTicker() {
    return animalTicker;
  }

  public TutorialController getTutorialHelper() {
    return tutorialHelper;
  }

  public AutoCollector getAutoCollector() {
    return autoCollector;
  }

  public void showTutorialHint() {
    // Only players below level 2 get the tutorial notification, and a null player gets none.
    if (player != null && player.getLevel() < 2) {
      NotificationTemplates.getInstance().getTemplate("Tutorial")
          .show(activity, NotificationAction.TUTORIAL_INCOMPLETE_ACTION.getName());
    }
  }

  public void onPause() {
    Clock.getInstance().stop();
    showTutorialHint();
    // Passes HOURS_UNTIL_NEXT_NOTIFICATION, which is 3, to the inactivity alarm.
    DelayedNotificationAlarm.scheduleInactiveAlarm(activity,
      GameController.HOURS_UNTIL_NEXT_NOTIFICATION);
  }

  private static final int HOURS_UNTIL_NEXT_NOTIFICATION = 3;

}
