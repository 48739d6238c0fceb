/*
 * Game scene that builds the zoo view from layers and owns its menus. setUpScene builds everything
 * in a fixed order, because later layers take earlier ones as arguments, and then adds them with
 * explicit z orders for the panels and popups. It also starts asset preloading, keeps the camera
 * bounds in step with the grid through a LayoutRefresher, and polls the animation cache on the
 * scheduler until shutDown. Small Runnable helpers let the menus and HUD open or close other
 * panels, and back presses switch between the store panel and the map.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHudLayer;
import com.vallalix.android.tapzoo.CityMenuLayer;
import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.GridOverlayLayer;
import com.vallalix.android.tapzoo.WavesLayer;
import com.vallalix.android.tapzoo.MainMenuLayer;
import com.vallalix.android.tapzoo.SecondaryMenuLayer;
import com.vallalix.android.tapzoo.ZooCameraLayer;
import com.vallalix.android.tapzoo.PathWalkLayer;
import com.vallalix.android.tapzoo.dialogs.TutorialLayer;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.touch.RenderMode;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class ZooScene2 extends CCScene {

    /**
     * Fixed at construction; NEIGHBOR leaves out the HUD icon callback and is passed negated to
     * the waves layer.
     */
    private RenderMode mode;

    private GridObjectLayer buildingLayer;
    private WavesLayer worldLayer;
    private GameGrid gameGrid;
    private TutorialLayer tutorialLayer;
    private ZooCameraLayer rootLayer;
    private ZooHudLayer villagerLayer;
    private ZooTouchLayer mapLayer;
    private SplashLayer director;
    private PopupLayer hudLayer;
    private PlayerState progress;
    private ZooActivity activity;
    private TimedBoostTracker resourceStore;
    private ObservableFlags config;
    /**
     * Created in the constructor so that shutDown removes the same instance scheduleUpdate added.
     */
    private UpdateCallback updater;

    public ZooScene2(ZooActivity theActivity, GameGrid grid, PlayerState playerState, TimedBoostTracker timedStore,
            ObservableFlags configuration, PurchaseListener purchaseListener, RenderMode zooMode) {
        activity = theActivity;
        gameGrid = grid;
        progress = playerState;
        resourceStore = timedStore;
        config = configuration;
        purchaseManager = purchaseListener;
        mode = zooMode;
        updater = new PollingUpdateCallback(this);
    }

    private void initHud() {
        hudLayer = new PopupLayer(activity);
    }

    private void scheduleUpdate() {
        // Fires every UPDATE_FREQUENCY seconds and starts unpaused.
        CCScheduler.sharedScheduler().schedule(updater, this, UPDATE_FREQUENCY, false);
    }

    private void initMapLayer() {
        mapLayer = createMapLayer();
        mapLayer.setRenderMode(mode);
        // Needs rootLayer, both in createMapLayer and here, so it must follow initRootLayer.
        rootLayer.addChild(mapLayer);
    }

    private void initRootLayer() {
        // Adds worldLayer, boardLayer and buildingLayer, so all three must already be built.
        rootLayer = new ZooCameraLayer();
        rootLayer.addChild(worldLayer);
        rootLayer.addChild(boardLayer);
        rootLayer.addChild(buildingLayer);
        rootLayer.addChild(new PathWalkLayer(gameGrid, progress));
        rootLayer.addCloudsListener();

        gameGrid.addGridObserver(new LayoutRefresher(this));
        // Applied once now and again on every grid change through the listener.
        refreshLayout();
    }

    private GridOverlayLayer boardLayer;

    /**
     * Layers for various UI components
     */
    private SecondaryMenuLayer itemPanel;
    private CityMenuLayer overlayMenu;

    public final void refreshLayout() {
        rootLayer.updateBounds(gameGrid.getGridMap().getSizes());
        rootLayer.resetView();
    }

    /**
     * Initialize the objects that will render the world.
     */
    private void initWorldLayer() {
        worldLayer = new WavesLayer(gameGrid, !isNeighborMode());
    }

    private boolean isNeighborMode() {
        return mode == RenderMode.NEIGHBOR;
    }

    private void initOverlays() {
        initStorePanel();
        initItemPanel();
        initOverlayMenu();
    }

    private void initOverlayMenu() {
        // Needs initStorePanel to have run, since it uses storePanel and the closeAction created
        // there.
        storePanel.setStoreAction(new OpenOverlayTask(this));
        overlayMenu = new CityMenuLayer(closeAction, activity, progress, resourceStore, buildingLayer, mapLayer,
                purchaseManager);
        addChild(overlayMenu, OVERLAY_EARTH_ACTION_Z);
    }

    private void initItemPanel() {
        itemPanel = new SecondaryMenuLayer(activity, mapLayer, closeAction, config);
        addChild(itemPanel, OVERLAY_EARTH_ACTION_Z);
    }

    private void initTutorial() {
        // Takes its UI scale from villagerLayer, so initVillager must come first.
        tutorialLayer = new TutorialLayer(villagerLayer.getUiScale());
    }

    public void setDirector(SplashLayer dialogLayer) {
        director = dialogLayer;
        setScale(1.0f);
        // Scale is reset to 1 before the dialog layer attaches; activateDirector needs this to
        // have run.
        director.attachTo(this);
    }

    public GridObjectLayer getBuildings() {
        return buildingLayer;
    }

    public ZooHudLayer getHud() {
        return villagerLayer;
    }

    public ZooTouchLayer getTouchLayer() {
        return mapLayer;
    }

    public void activateDirector() {
        director.showLoadingWallpaper();
    }

    public void showScene() {
        CCDirector.sharedDirector().replaceScene(this);
    }

    public TutorialLayer getTutorialLayer() {
        if (tutorialLayer == null) {
            // Fails until setUpScene has reached initTutorial.
            throw new RuntimeException("Tutorial layer has not been initialized yet");
        }
        return tutorialLayer;
    }

    public GameGrid getGameGrid() {
        return gameGrid;
    }

    /**
     * Factory methods let a subclass swap in its own layers.
     */
    protected ZooTouchLayer createMapLayer() {
        return new ZooTouchLayer(activity, rootLayer);
    }

    /**
     * Init the _villagerLayer.
     */
    public void initVillager() {
        villagerLayer = createVillagerLayer();
        villagerLayer.bindPlayer(progress);
        if (!isNeighborMode()) {
            // Own zoo only: tapping the HUD icon puts the map back in multi mode and opens the
            // store.
            villagerLayer.setIconTapCallback(new SceneStartTask(this));
        }
    }

    public void resetToMultiMode() {
        if (mapLayer != null) {
            mapLayer.setRenderMode(RenderMode.MULTI);
        }
        // The store panel is opened even if the map layer does not exist yet.
        openStorePanel();
    }

    public ZooHudLayer createVillagerLayer() {
        return new ZooHudLayer(activity, purchaseManager, config, resourceStore);
    }

    public void initBuildings() {
        buildingLayer = createBuildings();
        buildingLayer.startAnimationLoader();
    }

    protected GridObjectLayer createBuildings() {
        return new GridObjectLayer(gameGrid);
    }

    private Runnable closeAction;
    /**
     * Seconds between animation cache polls, about 15.6 per second.
     */
    public static final float UPDATE_FREQUENCY = 0.064f;
    private PurchaseListener purchaseManager;

    MainMenuLayer storePanel;

    public static final int OVERLAY_EARTH_Z = 101;
    /**
     * The item panel and overlay menu sit one level above the store panel.
     */
    public static final int OVERLAY_EARTH_ACTION_Z = 102;

    public void initStorePanel() {
        // The close action is made here, before the item panel and overlay menu that take it.
        closeAction = createCloseAction();
        storePanel = new MainMenuLayer(mapLayer, activity, progress, resourceStore, purchaseManager);
        storePanel.setOtherAction(new GlOverlayOpener(this));
        addChild(storePanel, OVERLAY_EARTH_Z);
    }

    protected Runnable createCloseAction() {
        return new CloseMenuTask(this);
    }

    public void openStorePanel() {
        if (storePanel != null) {
            storePanel.open();
        }
    }

    public boolean isStorePanelOpen() {
        return (storePanel != null) && storePanel.isOpen();
    }

    public void runCloseAction() {
        if (closeAction != null) {
            closeAction.run();
        }
    }

    public void openItemPanel() {
        itemPanel.open();
    }

    public void closeItemPanel() {
        if (itemPanel != null) {
            itemPanel.close();
        }
    }

    public boolean isItemPanelOpen() {
        return (itemPanel != null) && itemPanel.isOpen();
    }

    public void openOverlay() {
        overlayMenu.open();
    }

    public void closeOverlay() {
        if (overlayMenu != null) {
            overlayMenu.close();
        }
    }

    public void setUpScene() {
        // Order matters: the buildings, world and board layers must exist before the root layer
        // adds them, the root layer before the map layer, the villager layer before the tutorial,
        // and the map and building layers before the overlays.
        initBuildings();
        scheduleUpdate();
        initWorldLayer();
        boardLayer = new GridOverlayLayer(gameGrid.getGridMap());
        initRootLayer();
        initVillager();
        initMapLayer();
        startAssetPreload();
        initTutorial();
        initHud();
        initOverlays();

        // Of the children given an explicit z order, the tutorial gets 10, the panels 101 and 102
        // and the popup layer 200, so popups draw over every panel.
        addChild(rootLayer);
        addChild(villagerLayer);
        addChild(tutorialLayer, 10);
        addChild(hudLayer, 200);
    }

    public boolean isOverlayOpen() {
        return overlayMenu != null && overlayMenu.isOpen();
    }

    public ZooCameraLayer getRootLayer() {
        return rootLayer;
    }

    public MainMenuLayer getStorePanel() {
        return storePanel;
    }


    public ZooActivity getActivity() {
        return activity;
    }

    public void startAssetPreload() {
        new AssetPreloader(progress).start();
    }

    public void onBackPressed() {
        // With the store open, back closes it along with any overlay or item panel; otherwise it
        // reopens the store in multi mode, so repeated presses alternate.
        if (isStorePanelOpen()) {
            runCloseAction();
            closeOverlay();
            closeItemPanel();
        }
        else {
            resetToMultiMode();
        }
    }

    public void shutDown() {
        // Stops the polling started by scheduleUpdate; it removes the same updater instance.
        CCScheduler.sharedScheduler().unschedule(updater, this);
    }
}
