/*
 * Popup menu whose setup places button sprites at slot positions from (0, 0) to (3, 1) and binds
 * each sprite to a touch action. The crossbreed button starts with a lock texture. Each open()
 * checks the player's level and, from level 5 on, queues a GL task that swaps in the unlocked
 * image, while LevelGatedRunnable rechecks the same gate on tap. The other and store slots get
 * their actions from outside through setOtherAction and setStoreAction.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.render.SpriteBuilder;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;

import org.cocos2d.nodes.CCSprite;

public class MainMenuLayer extends PopupPanel {
  public CCSprite multiToolSprite;
  CCSprite animalSprite,storeSprite,nurserySprite;
  CCSprite otherSprite,crossbreedSprite,neighborSprite,coinStarsSprite;
  ZooTouchLayer actionListener; // listener for any action that should act on the state of the map
  PlayerState farm;
  TimedBoostTracker playerState;
  PurchaseListener purchaseManager;
  
  public MainMenuLayer(ZooTouchLayer actionListener,
      ZooActivity activity, PlayerState farm,
      TimedBoostTracker playerState, PurchaseListener purchaseManager) {
    super(activity);
    this.actionListener = actionListener;
    this.farm = farm;
    this.playerState = playerState;
    this.purchaseManager = purchaseManager;
  }

  /**
   * Nothing here switches back to the lock texture, so the swap only ever goes from locked to
   * unlocked.
   */
  private void maybeShowCrossbreed() {
    if (isUnlocked()) {
      ZooActivity.performGlTask(new CrossbreedLockTask(this));
    }
  }

  public boolean isUnlocked() {
    // Level 4 gives false and level 5 gives true; both the texture swap and the crossbreed tap use
    // this check.
    return activity.getPlayer().getLevel() >= 5;
  }
  
  @Override
  protected void setup(Context context) {
    multiToolSprite = createSlotSprite("MenuItem/cs1-btnmultitool_0.png", 0, 0);
    animalSprite = createSlotSprite("MenuItem/cs1-btnanimal_0.png", 1, 0);
    storeSprite = createSlotSprite("MenuItem/cs1-btnstore_0.png", 2, 0);
    nurserySprite = createSlotSprite("MenuItem/nursery_0.png", 2, 1);
    otherSprite = createSlotSprite("MenuItem/cs1-btnother_0.png", 0, 1);
    crossbreedSprite = createSlotSprite("MenuItem/crossbreeding.png", 1, 1);
    // The lock image replaces the texture the sprite was just created with, so the button looks
    // locked until open() finds the player unlocked.
    SpriteBuilder.getInstance().setCachedTexture(crossbreedSprite, "MenuItem/crossbreedingwithlock.png");
    
    touchHandler.addTouchAction(crossbreedSprite, new LevelGatedRunnable(this));
    
    // With the feature off, neighborSprite stays null and gets no touch action, which leaves slot
    // (3, 0) empty.
    if (Feature.Neighbor.enabled) {
      neighborSprite = this.createSlotSprite("MenuItem/cs1-btnneigbor_0.png", 3, 0);
    }
    coinStarsSprite = this.createSlotSprite("MenuItem/coin_stars_0.png", 3, 1);
    
    touchHandler.addTouchAction(multiToolSprite, new MultiToolButtonAction(this));

    touchHandler.addTouchAction(animalSprite, new OpenStoreDialogFactory(this, activity));
    touchHandler.addTouchAction(coinStarsSprite, new CoinStarsDialogFactory(this, activity));
    
    if (Feature.Neighbor.enabled) {
      touchHandler.addTouchAction(neighborSprite, new NeighborButtonAction(this));
    }
    
    // The nursery action comes from the activity's createBreedingDialog rather than from a class
    // in this package.
    touchHandler.addTouchAction(nurserySprite, activity.createBreedingDialog());
  }
  
  public void setOtherAction(Runnable action){
    touchHandler.addTouchAction(otherSprite,action);
  }
  
  public void setStoreAction(Runnable action){
    touchHandler.addTouchAction(storeSprite, action);
  }
  
  @Override
  public void open() {
    super.open();

    maybeShowCrossbreed();
  }
  
  @Override
  protected int getTouchPriority() {
    return -1;
  }
}
