/*
 * Second popup menu with move, sell, about and settings buttons, plus email-invite and heyzap
 * buttons when those features are enabled. setup creates each slot sprite and binds its action.
 * Move and sell switch the shared map touch layer's mode and then run onComplete, while settings
 * opens a dialog over farmState. Its touch priority is -2, against -1 for MainMenuLayer.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;

import org.cocos2d.nodes.CCSprite;

public class SecondaryMenuLayer extends PopupPanel {
  CCSprite moveSprite;
  CCSprite sellSprite, aboutSprite, emailSprite, heyzapSprite, settingsSprite;
  ZooTouchLayer actionListener; // listener for any action that should act on the state of the map
  Runnable onComplete;
  final ObservableFlags farmState;
  
  public SecondaryMenuLayer(ZooActivity activity,ZooTouchLayer actionListener,Runnable onComplete,
      ObservableFlags farmState){
    super(activity);
    this.actionListener = actionListener;
    this.onComplete = onComplete;
    this.farmState = farmState;
  }

  /**
   * Builds a new InviteHelper on every call, so no chooser state carries over between taps.
   */
  final void showEmailInvite() {
    (new InviteHelper(this.activity)).showChooser();
  }

  @Override
  protected void setup(Context context) {
    // Disabled features leave emailSprite or heyzapSprite null and their slots empty.
    if (Feature.EmailInvite.enabled) {
      emailSprite = createSlotSprite("MenuItem/email_invite_0.png", 0, 0);
      touchHandler.addTouchAction(emailSprite, new EmailInviteAction(this));
    }
    
    if (Feature.HEYZAP.enabled) {
      heyzapSprite = createSlotSprite("MenuItem/checkin_btn_0.png", 2, 0);
      touchHandler.addTouchAction(heyzapSprite, new HeyzapButtonAction(this));
    }
    
    aboutSprite = createSlotSprite("MenuItem/about.png", 3, 0);
    moveSprite = createSlotSprite("MenuItem/movetool_0.png", 0, 1);
    settingsSprite = createSlotSprite("MenuItem/settings.png", 3, 1);
    sellSprite = createSlotSprite("MenuItem/sell_0.png", 1, 1);
      
    touchHandler.addTouchAction(sellSprite, new SellButtonAction(this));
    touchHandler.addTouchAction(moveSprite, new MoveButtonAction(this));
    touchHandler.addTouchAction(aboutSprite, new AboutButtonAction(this));
    touchHandler.addTouchAction(settingsSprite, new SettingsDialogFactory(this, activity));
  }

  @Override
  protected int getTouchPriority() {
    return -2;
  }
}
