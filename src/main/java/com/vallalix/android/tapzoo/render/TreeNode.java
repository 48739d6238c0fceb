/*
 * View for a placed building drawn as a tree, with coin rewards taken from the coins atlas. Its
 * sprite comes from the building's display name. Moving it to a host schedules a one-shot
 * callback, so layoutSprites runs on the host's next update rather than during the move.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.model.PlacedBuilding;
import com.vallalix.android.tapzoo.model.SpriteSheet;

import java.util.Map;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class TreeNode extends CoinRewardView {
  private CCSprite sprite;
  private String imageName;
  
  public TreeNode(PlacedBuilding model,
      Map<SpriteAtlas, SpriteSheet> atlases) {
    super(model, atlases.get(SpriteAtlas.COINS));
    imageName = model.getBuilding().getDisplayName();
    sprite = SpriteBuilder.getInstance().makeSprite(getImageName());
    sprite.setNameTag(SpriteTag.TREE.name() + " for " + model.getName());
    sprite.setAnchorPoint(0.5f, 0); // sprite centered at the bottom
    // The position is synced before the listener is registered, so the first change notification
    // sees a placed sprite.
    syncPosition();
    registerListener();
  }
  
  @Override
  public void moveToNode(CCNode childHost) {
    super.moveToNode(childHost);
    childHost.schedule(new DeferredAttachCallback(this, childHost));
  }
  
  @Override
  public CCSprite getSprite() {
    return sprite;
  }
  
  @Override
  protected int getCoinOffsetY() {
    // Coins float 60 points above the tree's base.
    return 60;
  }

  public String getImageName() {
    return imageName;
  }
}
