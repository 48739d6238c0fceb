/*
 * One-shot scheduled callback for WavesLayer. On its first update it places the north land sprite
 * at the entrance cell and the east one at the exit cell, adds both, then unschedules itself.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.actions.UpdateCallback;

class LandSpritePlacer implements UpdateCallback {
  final WavesLayer owner;
  
  LandSpritePlacer(WavesLayer owner) {
    this.owner = owner;
  }
  
  @Override
  public void update(float interval){
    // place land at both entrance and exit.
    owner.northSprite.setPosition(owner.getMap().getEntranceCell()
        .toCGPoint());
    // Anchor (0.5, 0) puts the sprite's bottom centre on the cell point.
    owner.northSprite.setAnchorPoint(0.5f, 0);
    owner.northSprite.setTag(23344);

    owner.eastSprite.setPosition(owner.getMap().getExitCell()
        .toCGPoint());
    owner.eastSprite.setAnchorPoint(0.5f, 0);
    owner.eastSprite.setTag(23344);


    // A z-order of Integer.MAX_VALUE draws both sprites above the other children; unscheduling
    // afterwards keeps them from being added a second time.
    owner.addChild(owner.northSprite, Integer.MAX_VALUE);
    owner.addChild(owner.eastSprite, Integer.MAX_VALUE);
    owner.unschedule(this);
  }
}
