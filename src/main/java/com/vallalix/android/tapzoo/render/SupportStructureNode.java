/*
 * View for a placed support structure. Its sprite is looked up by the definition's display name
 * through the shared sprite builder, in a known atlas or as an image file.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.PlacedItem2;

import org.cocos2d.nodes.CCSprite;

public class SupportStructureNode extends CoinViewBase {
  
  private final CCSprite sprite;
  private final String imageName;

  public SupportStructureNode(final PlacedItem2 aSupport) {
    super(aSupport);
    // The display name doubles as the image file name, for example "x.png" for a definition
    // displayed as "x.png".
    this.imageName = aSupport.getDefinition().getDisplayName();
    this.sprite = SpriteBuilder.getInstance().makeSprite(getImageName());
    sprite.setAnchorPoint(0.5f, 0.0f); // sprite centered at the bottom
    sprite.setNameTag(SpriteTag.SUPPORT_STRUCTURE.name() + " for "
        + aSupport.getName());
  }
  
  @Override
  public CCSprite getSprite() {
    return sprite;
  }
  
  public String getImageName() {
    return imageName;
  }
}
