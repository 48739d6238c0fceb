/*
 * Hosts the whole game session: it sets up the window, the GL surface, the shared scene director,
 * the local database and persisted flags, then fetches server game state and builds the player,
 * grid, currency sale and achievement models before showing the zoo scene. Static handlers give
 * other classes a way to post work to the main thread, a lazily created background thread, or the
 * GL resource helper. Loading moves through the flags loadingGameState, modelsReady and
 * initialized. The scene runs only once both initialized and modelsReady are true. Notification
 * intents that arrive before initialization are kept and replayed once the scene is ready. The
 * same activity can swap between the player's zoo and a neighbor's zoo by tearing down the HUD
 * observers and touch delegates and rebuilding the scene.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.cache.FileCacheManager;
import com.vallalix.android.tapzoo.dialogs.AdWebDialog;
import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.KeyAwareDialogBuilder;
import com.vallalix.android.tapzoo.dialogs.ClosableDialog;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.iap.amazon.AmazonStore;
import com.vallalix.android.tapzoo.iap.google.GoogleIapHandler;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AmazonAchievementsHelper;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CrossbreedingSlotCosts;
import com.vallalix.android.tapzoo.model.GameController;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameGridObserver;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.notification.AndroidNotifications;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.persistence.BackgroundThread;
import com.vallalix.android.tapzoo.persistence.BasePersister;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.RestoreDatabaseHelper;
import com.vallalix.android.tapzoo.persistence.RestoredPlayerData;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.SplashLayer;
import com.vallalix.android.tapzoo.render.ZooScene2;
import com.vallalix.android.tapzoo.touch.RenderMode;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;
import com.vallalix.android.tapzoo.server.FarmData;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.tasks.HeyzapHelper;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.ScreenScaler;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.utils.Base64;

/**
 * <p>
 * The main activity of the game.
 * </p>
 * 
 */
public class ZooActivity extends Activity {

  /**
   * Set in onCreate before any setup step runs, because several helpers and restore routines reach
   * the activity through this static field instead of a passed context.
   */
  public static ZooActivity instance;
  /**
   * Replaced in onCreate with the package versionName. It keeps this placeholder text only until
   * then.
   */
  public static String appVersion = "unitialized";

  private CCGLSurfaceView glSurfaceView;
  private ScreenStateReceiver screenReceiver;
  boolean initialized;
  private boolean modelsReady;
  private boolean loadingGameState;
  protected boolean lastSessionCrashed;

  /**
   * Created with the activity. It receives the onCreate and onDestroy calls so that it can follow
   * storage changes for the whole lifetime of the activity.
   */
  private SDcardMonitor sdCardMonitor = new SDcardMonitor(this);
  protected GameStateLoader gameStateLoader = new GameStateLoader(this);
  /**
   * Holds a notification intent that arrived before the activity was initialized. onSceneReady
   * hands it back to handleNotificationIntent.
   */
  private Intent deferredIntent;

  ClosableDialog currentDialog;

  public ZooActivity() {
    // Runs in the constructor, before onCreate, so the device id helper and the crash handler are
    // in place before any lifecycle code can fail.
    DeviceId.setContext((Context) this);
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
  }

  private static Handler mainHandler = null;

  /**
   * Created lazily under the class lock and bound to the main looper, so a post from any thread
   * runs on the UI thread.
   */
  public static synchronized Handler getMainHandler() {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    return mainHandler;
  }

  /**
   * A single shared worker thread for every ZooActivity instance. It is created on first use by
   * getBackgroundHandler.
   */
  private static BackgroundThread backgroundTasks = null;

  protected GameGrid gameGrid;

  ServerAlert serverAlert = new ServerAlert();

  private String fullScreenAdUrl = null;
  protected PlayerState player;
  TimedBoostTracker currencySale;
  public PurchaseListener iapManager;
  public ObservableFlags flags;

  SplashLayer zooController;
  protected ZooAudioManager audioManager;

  TapZooDatabaseHelper db;
  private ControllerHolder gameMenu;
  private List<HashMap<String, String>> gemGames;
  private String messageTitle;
  private String messageText;


  /**
   * The null check is done twice, once outside and once inside the class lock, so at most one
   * BackgroundThread is created even when several threads ask at the same time. Callers share its
   * handler.
   */
  public static Handler getBackgroundHandler() {
    if (backgroundTasks == null) {
      synchronized (ZooActivity.class) {
        if (backgroundTasks == null) {
          backgroundTasks = new BackgroundThread("ZooActivity BG tasks");
        }
      }
    }
    return backgroundTasks.getHandler();
  }

  public static void postToMainDelayed(Runnable runnable, long delayInMs) {
    getMainHandler().postDelayed(runnable, delayInMs);
  }

  public static void postOnMain(Runnable runnable) {
    getMainHandler().post(runnable);
  }

  public static void postOnBackground(Runnable runnable) {
    getBackgroundHandler().post(runnable);
  }

  /**
   * Queues the task with the shared GLResourceHelper, which runs it on the GL side instead of the
   * calling thread.
   */
  public static void performGlTask(GLResourceHelper.GLResourceTask task) {
    GLResourceHelper.sharedHelper().perform(task);
  }

  public void postToMain(ShutdownGuardRunnable task) {
    getMainHandler().post(task);
  }

  public void postTaskDelayed(ShutdownGuardRunnable task, int delayInMs) {
    getMainHandler().postDelayed(task, delayInMs);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Landscape is requested again after every configuration change, so a rotation cannot leave
    // the game in portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The search key is consumed so it has no effect. The menu key pauses through the overlay only
    // while the player's own zoo is shown and an overlay exists.
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    } else if (!showingNeighbor && keyCode == KeyEvent.KEYCODE_MENU && overlay != null) {
      overlay.pauseActivity();
      return true;
    } else {

      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onBackPressed() {
    // Back does nothing until a zoo scene exists. After that, the first open layer is closed in
    // this order: a game menu overlay, the item panel, the scene overlay, the store panel. Only
    // when none of these is open does the exit dialog appear.
    if (getZooView() == null) {
      return;
    }
    if (gameMenu != null && gameMenu.popOverlay()) {
      return;
    }
    if (getZooView().isItemPanelOpen()) {
      getZooView().closeItemPanel();
    } else if (getZooView().isOverlayOpen()) {
      getZooView().closeOverlay();
    } else if (getZooView().isStorePanelOpen()) {
      getZooView().runCloseAction();
    } else {
      showExitDialog();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Resets the flags that onDestroy or finish may have left set, in case the process and its
    // static state outlived an earlier instance.
    shutdown = false;
    initialized = false;
    Logger.logDebugMessage("lifecycle", "running onCreate");
    super.onCreate(savedInstanceState);
    ScreenScaler.init(this);
    TapZooDatabaseHelper.setAppContext(this);
    warnIfLowMemory();

    // While GL resources reload, the game is paused first and touch input is turned back on
    // afterwards.
    GLResourceHelper.sharedHelper().setPreReloadResourcesRunnable(
        new PauseRunnable(this));
    GLResourceHelper.sharedHelper().setPostReloadResourcesRunnable(
        new EnableTouchRunnable(this));
    try {
      appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // The package always knows its own name, so a lookup failure is turned into an unchecked
      // exception instead of being handled.
      throw new RuntimeException(e);
    }

    instance = this;

    // The external file cache is set up only when the game runs online.
    if (!ZooConfig.offline) {
      File cache = new File(getExternalCacheDir(), "dconCache");
      cache.mkdir();
      FileCacheManager.setCacheDirectory(cache.getAbsolutePath());
    }

    ResourceLoader.setContext(this);

    Analytics analytics = Analytics.getInstance();
    analytics.setContext(this);

    sdCardMonitor.onCreate();

    postOnMain(new TapjoyInitRunnable(this));

    // Instantiate the user data
    initDatabase();
    loadOfflineState();

    initSyncManager();

    AndroidNotifications deviceManager = new AndroidNotifications();
    String registrationId;
    // The registration id is the string "off" unless the game is online and the configured store
    // supports C2DM. In that case the stored C2DM id is used.
    if (!ZooConfig.offline) { // if we're not offline mode
      if (ZooConfig.store.isGoogle()) { // and we're in a store with google
                                            // push notifications
        registrationId = C2DMessaging.getRegistrationId(getApplicationContext());
      } else { // we're not in an offline testing mode,
               // but we're in a store that doesn't support C2DM
        registrationId = "off";
      }
    } else { // we're in offline testing mode
      registrationId = "off";
    }
    // only need to check on device registration if C2DM is enabled
    if (registrationId == null || registrationId.length() == 0) {
      deviceManager.register(this);
    }

    screenReceiver = new ScreenStateReceiver(this);

    // setupWindow must run first: it creates glSurfaceView, and configureDirector attaches the
    // director to that view.
    setupWindow();
    configureDirector();

    // The NotificationSetupTask receives the same receiver and registration id that were worked
    // out above.
    performGlTask(new NotificationSetupTask(this, deviceManager, registrationId));
    postToMain(new DeferredActionRunnable(this, this));
  }

  public void initDatabase() {
    Logger.logDebugMessage("lifecycle", "setting up database");
    db = TapZooDatabaseHelper.getInstance(getApplicationContext());
    final PersistenceExecutor executor = PersistenceExecutor.getInstance();
    // The persistence executor and the persisters are switched on before the database loads. This
    // matters because onDestroy and restoreDatabaseAndRestart shut the executor down.
    executor.resume();
    BasePersister.enable();
    db.load();
    // The shared Clock is registered with the database once loading is done.
    db.registerClock(Clock.getInstance());
    flags = createFlags();
    if (ZooConfig.flagsDisabled) {
      // When flags are disabled in the config, music is forced off whatever the saved setting
      // says.
      flags.setMusicEnabled(false);
    }
  }

  private void loadOfflineState() {
    // The clean shutdown flag is cleared here at startup and set to true only in onDestroy. So if
    // the previous run never reached onDestroy, this run sees false and treats that session as
    // crashed. In that case no new analytics session is started.
    lastSessionCrashed = !flags.isCleanShutdown();
    if (!lastSessionCrashed) {
      Analytics.getInstance().startSession();
    }
    flags.setCleanShutdown(false);
  }

  private void warnIfLowMemory() {
    if (isLowMemory()) {
      Logger.logDebugMessage("lifecycle", "Informing user of low memory");
      Toast.makeText(this, "Your device is low on memory and you may experience instability",
          Toast.LENGTH_LONG).show();
    }
  }

  private boolean isLowMemory() {
    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    return memoryInfo.lowMemory;
  }

  ObservableFlags createFlags() {
    return db.getObservableFlags();
  }

  /**
   * Builds every model from the server state when one is present, and from the database alone
   * otherwise. The server time is applied first because applyServerTime clears the database cache
   * before the player and grid are read. Achievements are created last because they need both the
   * grid and the player.
   */
  public void loadModels() {
    Logger.logDebugMessage("lifecycle", "setting up models");
    final GameState gameState = gameStateLoader.getGameState2();
    if (hasServerGameState()) {
      Logger.logDebugMessage("lifecycle", "game loaded from server");
      // The server gives seconds and the Clock takes milliseconds. The 1000L factor makes the
      // multiplication use long: 1,700,000 seconds becomes 1,700,000,000 ms.
      applyServerTime(gameState.getServerTimeInSecs() * 1000L);
    }
    setupPlayerModels(gameState);
    createGameGrid();
    setupCurrencySale(gameState);
    achievements = createAchievements();
    postToMain(new RefreshTask(this, this));

    // The server-only fields (the alert, the ad URL, the gem games and the message) are replaced
    // only when a server state exists. Otherwise they keep their earlier values.
    if (hasServerGameState()) {
      serverAlert = new ServerAlert(gameState.getServerMessageForUser(),
        gameState.getAlertTwoButtonURLMessage(), gameState.getAlertTwoButtonURLTitle(),
        gameState.getAlertTwoButtonURLURL());
      fullScreenAdUrl = gameState.getFullScreenAd();
      gemGames = gameState.getGemGames();
      messageTitle = gameState.getMessageTitle();
      messageText = gameState.getMessageText();
    }
    // The loaded state is dropped once it has been used. Later calls such as returnToFarm then
    // find no server state and rebuild from the database alone.
    gameStateLoader.clearGameState();

    AmazonAchievementsHelper.initialize(this);
  }

  protected AchievementManager createAchievements() {
    return new AchievementManager(gameGrid, player);
  }

  void createGameGrid() {
    gameGrid = createGridModel();
    // The SplashSequence watches the grid from the moment it is created.
    gameGrid.addObserver((GameGridObserver) new SplashSequence(this));
  }

  void startSceneIfReady() {
    // The scene starts only when both initialized and modelsReady are true. Whichever one is set
    // last triggers runScene and onSceneReady.
    if (isReadyToRun()) {
      runScene();
      onSceneReady();
    }
  }

  void runScene() {
    Logger.logDebugMessage("lifecycle", "running switching scenes");
    getZooView().showScene();
  }

  public void initZooView() {
    // A new SplashLayer becomes the director for the scene, and the scene is built in MULTI render
    // mode.
    zooController = new SplashLayer();
    Logger.logDebugMessage("lifecycle", "setting up a new zooView");
    zooView = createZooScene(gameGrid, player, currencySale, RenderMode.MULTI);
    getZooView().setDirector(zooController);
    getZooView().showScene();
  }

  protected void configureDirector() {
    // The director is a shared singleton. An interval of 1/60 s asks for 60 frames per second, and
    // the frame counter is shown when online play is enabled.
    CCDirector.sharedDirector().attachInView(glSurfaceView);
    CCDirector.sharedDirector().setDeviceOrientation(2);
    CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
    CCDirector.sharedDirector().setClearColor(0.478f, 0.788f, 0.992f, 1f);
    CCDirector.sharedDirector().setDisplayFPS(ZooConfig.isOnlineEnabled());

    // If the shared director still has a running scene, for example from an earlier activity
    // instance, it is replaced with an empty scene. Otherwise an empty scene is started. The real
    // zoo scene is shown later.
    if (CCDirector.sharedDirector().getRunningScene() != null) {
      CCDirector.sharedDirector().replaceScene(CCScene.node());
    } else {
      CCDirector.sharedDirector().runWithScene(CCScene.node());
    }
  }

  public GameController createOverlay() {
    GameController controller = new GameController();
    controller.attach(this);
    return controller;
  }

  public void setupIap() {
    iapManager = createIapForStore();
    // The purchase handler starts out not ready. onResume marks it ready.
    iapManager.onReadyChanged(false);
  }

  protected PurchaseListener createIapForStore() {
    // SAMSUNG and any store that is not listed both get the same handler as GOOGLE. An unlisted
    // store is also reported as a continuable error.
    switch (ZooConfig.store) {
    case GOOGLE:
      return new GoogleIapHandler(this);
    case SAMSUNG:
      return new GoogleIapHandler(this);
    case AMAZON:
      return new AmazonStore(this);
    default: {
      ErrorReporter.report(new ContinuableException("SourceStore IAP not explicitly set."));
      return new GoogleIapHandler(this);
    }
    }
  }

  @Override
  public void onDestroy() {
    // Marked as shutting down first, so any ShutdownGuardRunnable that is still queued can see
    // that the activity is going away.
    shutdown = true;
    Logger.logDebugMessage("lifecycle", "running onDestroy");
    if (audioManager != null) {
      audioManager.pause();
      audioManager.cleanup();
    }
    if (screenReceiver != null) {
      unregisterReceiver(screenReceiver);
    }
    sdCardMonitor.onDestroy();
    if (flags != null) {
      // A clean shutdown is recorded here, and the next onCreate reads it to tell a normal exit
      // from a crash.
      flags.setCleanShutdown(true);
    }
    if (overlay != null) {
      overlay.stopSubsystems();
    }
    CCDirector.sharedDirector().end();
    // Pending writes stop before the database is closed. An error while closing is only logged, so
    // onDestroy still finishes.
    PersistenceExecutor.getInstance().shutdown();
    try {
      TapZooDatabaseHelper.getInstance(this).close();
    } catch (Exception e) {
      Logger.logError("lifecycle", "while closing Database", e);
    }

    super.onDestroy();

    Logger.logErrorMessage("lifecycle", "exiting from onDestroy");
    // When online, an ExitRunnable is posted to run 100 ms after onDestroy returns.
    if (!ZooConfig.offline) {
      // exit shortly after onDestroy has returned
      new Handler().postDelayed(new ExitRunnable(this), 100L);
    }
  }

  @Override
  public void onPause() {
    Logger.logDebugMessage("lifecycle", "running onPause");
    if (overlay != null) {
      overlay.onPause();
    }
    if (audioManager != null) {
      audioManager.pause();
    }
    // Pending database writes are flushed so progress is stored before the app goes to the
    // background.
    PersistenceExecutor.getInstance().flush();
    ScreenStateReceiver.appVisible = false;
    CCDirector.sharedDirector().onPause();
    if (iapManager != null) {
      iapManager.stop();
    }
    if (glSurfaceView != null) {
      glSurfaceView.onPause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    Logger.logDebugMessage("lifecycle", "running onResume");
    if (glSurfaceView != null)
      glSurfaceView.onResume();

    warnIfLowMemory();
    DelayedNotificationAlarm.cancelInactiveAlarm(this);
    CCDirector.sharedDirector().onResume();
    // Do not refresh items while the game state is still being loaded
    if (!loadingGameState) {
      Logger.logDebugMessage("lifecycle", "gameState already loaded");
      loadGameStateAsync();
      handleNotificationIntent(getIntent());
    }
    if (player != null)
      player.updateDailyVisit();
    ScreenStateReceiver.appVisible = true;
    if (ScreenStateReceiver.screenOn && audioManager != null) {
      audioManager.start();
    }
    if (iapManager != null) {
      iapManager.onReadyChanged(true);
    }
    // Reaches the HUD through the static instance. Both the scene and its HUD can still be null
    // early in startup.
    if(instance.getZooView() != null && instance.getZooView().getHud() != null) {
      instance.getZooView().getHud().onResume();
    }
    super.onResume();
  }

  final void showAlertIfPresent() {
    // A StateSaveTask is posted to the main thread only when the server sent an alert.
    if (serverAlert.isPresent()) {
      postToMain(new StateSaveTask(this, this));
    }
  }

  /**
   * The dump may be several Base64 chunks joined together. A newline is added after each '=' that
   * is followed by a character other than '=', so "QQ==Qg==" becomes "QQ==" and "Qg==". Each piece
   * is decoded on its own and the bytes are appended in order.
   */
  public static byte[] decodeDbDump(String content) throws IOException {
    String oneLine = content.replaceAll("=(?=[^=])", "=\n");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (String str : oneLine.split("\n")) {
      byte[] data = Base64.decode(str, 16);
      out.write(data);
    }
    return out.toByteArray();
  }

  /**
   * Writes the decoded dump to a file named after the database path with "Restore" added, reads
   * the player data through RestoreDatabaseHelper, then deletes the file. Any Throwable along the
   * way is logged and the method returns null.
   */
  public static RestoredPlayerData loadSavedGameState(FarmData data, Context context) {
    RestoredPlayerData p = null;
    try {
      String databaseContent = data.getDbFile();
      String path = TapZooDatabaseHelper.getDatabasePath(context);
      String restoreName = path + "Restore";

      FileUtils.writeFile(restoreName, decodeDbDump(databaseContent));
      p = RestoreDatabaseHelper.restoreFrom(context, "gameStateRestore");
      File restoreDb = new File(restoreName);
      if (!restoreDb.delete()) {
        Logger.logErrorMessage("Restore", "Failed to delete gameStateRestore database file");
      }
    } catch (Throwable t) {
      Logger.logError("Restore", "Exception when getting player data from db", t);
      p = null;
    }
    return p;
  }

  public static void restoreDatabaseAndRestart(FarmData data, Context context) {
    // Writes are stopped and the live database is closed before its file is overwritten with the
    // decoded dump.
    final PersistenceExecutor executor = PersistenceExecutor.getInstance();
    executor.shutdown();
    TapZooDatabaseHelper.getInstanceWithoutContext().close();
    try {
      // With no data, or data that is not a database dump, the file is left as it is and the user
      // is told the fetch failed.
      if (data != null && data.isDbDump()) {
        String databaseContent = data.getDbFile();
        String filePath = TapZooDatabaseHelper.getDatabasePath(context);
        FileUtils.writeFile(filePath, decodeDbDump(databaseContent));
      } else {
        Toast.makeText(context, "Could not fetch saved game state for device",
            Toast.LENGTH_LONG).show();
        Logger.logErrorMessage("GameState", "Could not fetch saved game state for device");
      }
    } catch (IOException e) {
      Toast.makeText(context, "Failed to restore database file", 5)
          .show();
      return;
    } finally {
      Intent i = ZooActivity.instance.getPackageManager()
          .getLaunchIntentForPackage("com.vallalix.android.tapzoo");
      PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
      DelayedNotificationAlarm.scheduleAfterDelay(
          ZooActivity.instance.getApplicationContext(), pi, 2500L);
      ZooActivity.instance.finish();
    }
  }

  final void showFullScreenAd() {
    // The ad dialog opens only for a URL that is non-null and not empty.
    if (fullScreenAdUrl != null && fullScreenAdUrl.length() != 0) {
      new AdWebDialog(this, fullScreenAdUrl).show();
    }
  }

  public boolean isInitialized() {
    return initialized;
  }

  public boolean isReadyToRun() {
    return initialized && modelsReady;
  }

  public DialogOpener createBreedingDialog() {
    return new StatsDialogFactory(this, this);
  }

  protected void applyServerTime(long serverTimeInMillis) {
    db.clearCache();
    Clock.getInstance().setServerTime(serverTimeInMillis);
  }

  void onSceneReady() {
    player.updateDailyVisit();
    getZooView().getBuildings().runWhenLoaded(new PostInitTask(this, this));
    if (deferredIntent != null) {
      // we were not able to load the gamestate at the time, so try again now
      handleNotificationIntent(deferredIntent);
    }
  }

  /**
   * Touches are unblocked and the default wallpaper is shown before modelsReady is set, so the
   * overlay state is correct before the scene can start.
   */
  void onModelsReady() {
    unblockTouches();
    enableZooOverlay();
    modelsReady = true;
    startSceneIfReady();
  }

  public void blockTouches() {
    zooController.showLoadingWallpaper();
  }

  public void unblockTouches() {
    zooController.hideLoadingWallpaper();
  }

  final void scheduleBreedingAlarms() {
    AnimalTypeFactory factory = AnimalTypeFactory.getInstance();
    // An expiring-offer alarm is created for each animal type the factory reports as available.
    for (AnimalType type : factory.getAvailableAnimalTypes()) {
      DelayedNotificationAlarm.createLtoExpiringIntent(this, type);
    }
  }


  /**
   * Displays a confirmation dialog box for exiting the game.
   */
  private void showExitDialog() {
    AlertDialog.Builder exitDialog = new KeyAwareDialogBuilder(
        this );
    exitDialog.setMessage("Do you want to exit Tap Zoo?");
    exitDialog.setPositiveButton(android.R.string.yes, new QuitDialogListener(this));
    exitDialog.setNegativeButton(android.R.string.no, new DismissDialogListener(this));
    exitDialog.show(); 
  }

  public void handleStoreSwitch(boolean nowMissingPrereqs, boolean offlineModeJustEnabled) {
    // Nothing happens if prerequisites are now missing. If offline mode was just turned on, the
    // game is set up again on the GL side. Otherwise the purchase handler is swapped only when the
    // store name is "samsung".
    if (nowMissingPrereqs) {
      return;
    }
    if (offlineModeJustEnabled) {
      performGlTask(new GameSetupTask(this));
      return;
    }

    if (ZooConfig.getStoreName().equals("samsung")) {
      // The old handler is stopped before the new one replaces it, and the new one starts out not
      // ready.
      iapManager.stop(); // stop using the current store
      iapManager = new GoogleIapHandler(this);
      iapManager.onReadyChanged(false);
      Analytics.getInstance().trackStoreSwitch(ZooConfig.getStoreName(), "google");
    }
  }

  /**
   * While this is true, the menu key does not pause the game. showNeighbor sets it and
   * returnToFarm clears it.
   */
  private boolean showingNeighbor = false;

  public void showNeighbor() {
    showingNeighbor = true;
    enableZooOverlay();
    // Progress is flushed first. Then the subsystems, the HUD's player and flag listeners, all
    // running actions and all touch delegates are torn down before the neighbor zoo loads.
    PersistenceExecutor.getInstance().flush();
    overlay.stopSubsystems();
    player.removeObserver(getHud());
    flags.removeListener(getHud());
    CCActionManager.sharedManager().removeAllActions();
    CCTouchDispatcher.sharedDispatcher().removeAllDelegates();

    Logger.logDebugMessage("lifecycle", "begin of showNeighbor at: " + System.currentTimeMillis());
    new NeighborLoadTask(this).execute();
  }

  public void returnToFarm() {
    showingNeighbor = false;
    enableZooOverlay();
    overlay.stopSubsystems();
    player.removeObserver(getHud());
    flags.removeListener(getHud());
    CCActionManager.sharedManager().removeAllActions();
    CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
    // The models are rebuilt from the database because the server state was already cleared. The
    // new scene is created, then a new overlay, and the ResumeTasksRunnable runs once the
    // buildings have loaded.
    loadModels();
    setZooView(createZooScene(gameGrid, player, currencySale, RenderMode.MULTI));
    overlay = createOverlay();
    zooView.getBuildings().runWhenLoaded(new ResumeTasksRunnable(this,this));
    getZooView().showScene();
  }

  public void startNotificationSync(AndroidNotifications receiver, String registrationId) {
    initAnalytics();
    // Analytics starts before the server load. The crash flag, receiver and registration id are
    // passed through, and IntroSplashSetupRunnable is given as the follow-up.
    gameStateLoader.loadFromServer(new IntroSplashSetupRunnable(this, this), lastSessionCrashed, receiver, registrationId);
  }

  public void finishLoading() {
    // Clearing loadingGameState lets onResume reload state again. The purchase handler is created
    // only after the models exist.
    loadingGameState = false;
    loadModels();
    setupIap();
  }

  /**
   * Handles the intent for a notification if possible. If the gameState has not
   * been loaded yet, this will be deferred until it has.
   * 
   * @param intent
   *          The intent to handle
   */
  protected void handleNotificationIntent(Intent intent) {
    if (intent == null) {
      Logger.logDebugMessage("lifecycle", "No notification intent to handle");
      return;
    }
    String action = intent.getAction();
    Logger.logDebugMessage("lifecycle", "Notified with action: " + action);
    Logger.logDebugMessage("lifecycle", "Notified with intent: " + intent.toString());

    if (isInitialized()) {
      // The three action checks are separate, so each matching action opens its own dialog or
      // prompt.
      if (NotificationAction.BREEDING_FINISHED_ACTION.getName().equals(action)) {
        Logger.logDebugMessage("lifecycle", "Attempting to open Nursery Dialog");
        createBreedingDialog().run();
      }
      
      if (NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName().equals(action)) {
        Logger.logDebugMessage("lifecycle", "Attempting to open Crossbreeding Dialog");
        // If the extra is missing, nest index 0 is used.
        int nestIndex = intent.getIntExtra("NEST_INDEX", 0);
        createCrossbreedingDialog(nestIndex).run();
      }

      if (NotificationAction.LTO_EXPIRING_ACTION.getName().equals(action)) {
        Logger.logDebugMessage("lifecycle", "Attempting to open LTO Dialog");
        String animalName = intent.getStringExtra("animalName");
        // The animal type is looked up by name from the intent. A ShowPromptTask is then posted to
        // the main thread.
        AnimalType type = AnimalTypeFactory.getInstance().getAnimalType(animalName, false);
        postToMain(new ShowPromptTask(this, this,type));
      }

    } else {
      Logger.logDebugMessage("lifecycle", "Rescheduling handle notification events");
      deferredIntent = intent;
    }
    // The activity's intent is cleared, so a later onResume does not handle the same notification
    // again.
    setIntent(null);
  }
  
  final void scheduleLtoAlarms() {
    // An expiring-offer alarm is created for each achievement that is currently available.
    for (Achievement2 lto : achievements.getAvailable()) {
      DelayedNotificationAlarm.createLtqExpiringIntent(this, lto);
    }
  }

  public DialogOpener createCrossbreedingDialog(int index) {
    return new DialogLaunchTask(this, instance, index);
  }

  private boolean shutdown;

  @Override
  public void finish() {
    // Marked as shutting down before finishing, the same as in onDestroy.
    shutdown = true;
    super.finish();
  }

  public boolean isShutdown() {
    return shutdown;
  }

  public GameGrid getGameGrid() {
    return gameGrid;
  }

  public List<HashMap<String, String>> getGemGames() {
    return gemGames;
  }

  public PlayerState getPlayer() {
    return player;
  }

  protected CrossbreedingSlotCosts loadCrossbreedingSlots() {
    return db.getCrossbreedingSlotCosts();
  }

  public String getMessageTitle() {
    return messageTitle;
  }

  public String getMessageText() {
    return messageText;
  }

  BreedingSlots loadBreedingSlots() {
    return db.getBreedingSlots();
  }

  PlayerState createPlayer() {
    // The energy and level observers are run once right away, so their checks apply to the loaded
    // values before any change happens. LevelEventWatcher only reacts to later changes.
    final PlayerState player = db.getPlayerState();
    Observer playerEnergyObserver = new CurrencyCheck(this, player);
    playerEnergyObserver.onChanged();
    player.addObserver(playerEnergyObserver);
    Observer playerLevelSizeObserver = new LevelWatcher(this, player);
    playerLevelSizeObserver.onChanged();
    player.addObserver(playerLevelSizeObserver);
    player.addObserver(new LevelEventWatcher(this, player));
    return player;
  }

  protected GameGrid createGridModel() {
    return db.getGameGrid();
  }

  protected ZooScene2 createZooScene(GameGrid gameGrid,
      PlayerState player, TimedBoostTracker currencySale,
      RenderMode renderMode) {
    // All touch delegates are removed before the new scene is built, so only the new scene's
    // handlers get input.
    CCTouchDispatcher.sharedDispatcher().removeAllDelegates();// clear all
                                                              // touch event
                                                              // dispatchers
    return new ZooScene2(this, gameGrid, player, currencySale, flags, iapManager,
        renderMode);
  }

  protected void initSyncManager() {
    // The audio manager is created only once and is bound to the persisted flags for its settings.
    if (audioManager == null) {
      audioManager = new ZooAudioManager(getApplicationContext());
      audioManager.bindSettings(flags);
    }
  }

  private void setupCurrencySale(GameState gameState) {
    // The sale end time comes in seconds and is turned into milliseconds. Without server state, an
    // existing sale is kept. Only when there is none does a zero sale get created, with a logged
    // warning.
    if (hasServerGameState()) {
      currencySale = new TimedBoostTracker(ZooActivity.instance, gameState.iapSale(),
          gameState.iapSaleEndTS() * 1000L);
    } else if (currencySale == null) {
      currencySale = new TimedBoostTracker(ZooActivity.instance, 0, 0L);
      Logger.logErrorMessage("lifecycle", "Warning: setting up for no currency sale. This is a bug outside of testing.");
    }
  }

  private boolean hasServerGameState() {
    return gameStateLoader.getGameState2() != null;
  }

  protected void setupPlayerModels(GameState gameState) {
    player = createPlayer();
    player.setBreedingSlots(loadBreedingSlots());
    player.setCrossbreedingSlots(loadCrossbreedingSlots());

    if (hasServerGameState()) {
      // Server readings of offer coins and stars, and levels in other games, are applied on top of
      // the values from the database.
      player.updateFromReadings(gameState.getOfferCoins(), gameState.getOfferStars());
      player.setLevelsInOtherGames(gameState.getLevelsInOtherGames());
    }
  }

  protected void setZooView(ZooScene2 zooView) {
    Logger.logDebugMessage("lifecycle", "replacing zooView");

    // The old scene is shut down to free its resources before it is replaced. The new scene then
    // gets the shared director, builds its scene, and queues StructureLoadedTask to run once the
    // buildings have loaded.
    if (this.zooView != null) {
      final ZooScene2 currentView = this.zooView;
      // shutdown the current zooView to release resources
      currentView.shutDown();
    }

    this.zooView = zooView;
    this.zooView.setDirector(zooController);
    this.zooView.setUpScene();
    getZooView().getBuildings().runWhenLoaded(
        new StructureLoadedTask(this,this));
  }

  protected void setupWindow() {
    // Window features must be requested before setContentView, which setupGlView calls. That is
    // why the title and flag setup comes before the GL view.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setupGlView();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  protected void setupGlView() {
    glSurfaceView = new CCGLSurfaceView(this);
    setContentView(glSurfaceView);
  }

  public GridObjectLayer getBuildings() {
    return getZooView().getBuildings();
  }

  public ZooHudLayer getHud() {
    return getZooView().getHud();
  }

  public AchievementManager getAchievements() {
    return achievements;
  }

  public ZooTouchLayer getTouchLayer() {
    return getZooView().getTouchLayer();
  }

  public void enableZooOverlay() {
    zooController.showDefaultWallpaper();
  }

  public void disableZooOverlay() {
    zooController.hideDefaultWallpaper();
  }

  protected void reportUncaughtException(Throwable t) {
    Logger.logError("uncaught exception", ":", t);
    // A crash report with the cached device id is sent first. When online, the process then exits
    // with status 1.
    createCrashServer().sendCrashReport(DeviceId.getCachedId(), t);
    if (!ZooConfig.offline) {
      Logger.logError("Tap Zoo", "Uncaught exception", t);
      System.exit(1);
      Logger.logWtf("Tap Zoo", "Uncaught exception", new RuntimeException(
          "Should have exited!"));
    }
  }

  protected TapZooServer createCrashServer() {
    return new TapZooServer();
  }

  protected void initTapjoy() {
    TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
        "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
    TapjoyConnectCore.init(getApplicationContext());
  }

  protected void initAnalytics() {
    HeyzapHelper.loadHeyzap(this);
  }

  public void clearNotifications() {
    HeyzapHelper.checkIn(this);
  }

  public ZooScene2 getZooView() {
    return zooView;
  }

  public GameController getOverlay() {
    return overlay;
  }

  public ZooAudioManager getAudioManager() {
    return audioManager;
  }

  public PlayerState getOverlayPlayer() {
    // Returns null when there is no overlay, instead of failing.
    return getOverlay() == null ? null : getOverlay().getCachedPlayer();
  }

  public TimedBoostTracker getCurrencySale() {
    return currencySale;
  }

  /**
   * Set by loadModels. It is null until the models have loaded.
   */
  private AchievementManager achievements;
  protected ZooScene2 zooView;
  public GameController overlay;

  public PurchaseListener getIapManager() {
    return iapManager;
  }

  public ObservableFlags getFlags() {
    return flags;
  }

  public ControllerHolder getGameMenu() {
    if (gameMenu == null) {
      // Created on first use and reused after that.
      gameMenu = new ControllerHolder(ZooActivity.this);
    }
    return gameMenu;
  }

  public void pauseZooScene(boolean hide) {
    // Each part is checked for null before it is paused, so this can be called at any point in
    // loading. With hide, the root layer is also made invisible.
    if (getZooView() != null && getZooView().getRootLayer() != null) {
      getZooView().getRootLayer().onExit();
      if (hide) {
        getZooView().getRootLayer().setVisible(false);
      }
    }
    if (getOverlay() != null) {
      if (getOverlay().getMapController() != null) {
        getOverlay().getMapController().pause();
      }
      if (getOverlay().getAutoCollector() != null) {
        getOverlay().getAutoCollector().pause();
      }
      if (getOverlay().getAnimalTicker() != null) {
        getOverlay().getAnimalTicker().pause();
      }
    }
    if (getGameGrid() != null) {
      getGameGrid().pause();
    }
  }

  public void resumeZooScene() {
    // Unlike pauseZooScene, this checks nothing. The scene, the overlay, its map controller, auto
    // collector and animal ticker, and the grid must all exist.
    getZooView().getRootLayer().onEnter();
    getZooView().getRootLayer().setVisible(true);
    getOverlay().getMapController().resume();
    getOverlay().getAutoCollector().resume();
    getOverlay().getAnimalTicker().resume();
    getGameGrid().resume();
  }


  public void onNeighborsLoaded(final GameState gameState) {
    // Neighbor state is applied on the GL side only when the neighbor feature is enabled.
    if (Feature.Neighbor.enabled) {
      performGlTask(new GameLoadTask(this, gameState));
    }
  }

  void deferNotification(AndroidNotifications receiver,
      String registrationId) {
    // set flag so that onResume doesn't try to reload gameState
    loadingGameState = true;
    // Touch dispatch is turned off and the loading wallpaper is shown until the models are ready.
    // The fetch starts 500 ms later.
    CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
    blockTouches();
    postTaskDelayed(new FetchStateSetupRunnable(this, this, receiver, registrationId), 500);
  }

  final void scheduleDelayedInit() {
    // IntroRemovalTask runs 3000 ms after this call.
    postTaskDelayed(new IntroRemovalTask(this, this), 3000);
  }

  public void loadGameStateAsync() {
    // Each call starts a new ServerTimeLoadTask. onResume calls this whenever no fetch is running.
    new ServerTimeLoadTask(this).execute();
  }

}
