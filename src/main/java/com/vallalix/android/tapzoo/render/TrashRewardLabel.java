/*
 * View for a trash item that observes its model. Each change queues a GL-thread task that shows a
 * coin reward label above the node and floats it upward. The label is created on first use in the
 * layer recorded by moveToNode, so moveToNode must run before the first change notification.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.TrashItem;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A node for trash that shows the coin reward floating up when it changes.
 * 
 */
public class TrashRewardLabel extends CoinViewBase implements ChangeListener {

  private final TrashItem item;
  private final CCSprite sprite;
  private CCBitmapFontAtlas label;
  private GridObjectLayer parentLayer;

  public TrashRewardLabel(TrashItem item) {
    super(item);
    this.item = item;
    this.sprite = SpriteBuilder.getInstance().makeSprite(
        item.getName().toLowerCase() + ".png");
    this.sprite.setTag(2348);
    this.sprite.setNameTag(SpriteTag.TRASH.name() + " for " + item.getName());
    this.sprite.setAnchorPoint(0.5f, 0);
    // Registers as observer, so each model notification reaches notifyChanged and then
    // showAndFloat.
    item.addObserver(this);
  }

  /**
   * Creates the reward label on first use and places it above the node.
   * 
   */
  final CCBitmapFontAtlas getLabel() {
    if (label == null) {
      // Text is built from the last reward when the label is first created, for example "+ 5 "
      // followed by the coin name.
      label = CCBitmapFontAtlas.bitmapFontAtlas("+ " + item.getLastReward()
          + " " + Currency.coins.names.third, "arial20.fnt");
      label.setAnchorPoint(0.5f, 0.5f);
      label.setColor(ccColor3B.ccWHITE);
      // z 10,000,001 draws the label above layer siblings with lower z.
      parentLayer.addChild(label, 10 * 1000 * 1000 + 1);
    }
    // Repositioned on every call, 15 points above the node, so each float starts from where the
    // node now stands.
    label.setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, 15)));
    return label;
  }

  @Override
  public void moveToNode(CCNode childHost) {
    super.moveToNode(childHost);
    // childHost must be a GridObjectLayer, or the cast throws ClassCastException.
    parentLayer = (GridObjectLayer) childHost;
  }

  @Override
  public int getZOrder() {
    return 1;
  }
  
  @Override
  public void notifyChanged() {
    showAndFloat();
  }

  @Override
  public CCSprite getSprite() {
    return sprite;
  }
  
  public void showAndFloat() {
    GLResourceHelper.sharedHelper().perform(
        new ShowLabelTask(this));
  }
  
  CCAction createFloatAction() {
    // Travel is 110 points: from y = 200 the label rises to 310 in 0.75 s, then fades over 0.5 s.
    float travel = 75 + 35;
    CCAction result = CCSequence.actions(
        CCMoveTo.action(0.75f, CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, travel))),
        CCFadeOut.action(0.5f));
    return result;
  }
}
