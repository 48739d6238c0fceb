/*
 * GL-thread task that sets a sprite's texture. It then resets the texture rectangle to the whole
 * bitmap content from origin 0,0, so the sprite shows the full new image instead of a previous
 * sub-rectangle.
 */
package com.vallalix.android.tapzoo.render;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

class TextureApplyTask implements GLResourceHelper.GLResourceTask {
  final CCSprite sprite;
  final SpriteBuilder owner;
  final CCTexture2D texture;
  
  TextureApplyTask(SpriteBuilder owner, CCSprite sprite, CCTexture2D texture) {
    this.owner = owner;
    this.sprite = sprite;
    this.texture = texture;
  }
  
  @Override
  public void perform(GL10 gl) {
    sprite.setTexture(texture);
    sprite.setTextureRect(CGRect.make(CGPoint.make(0, 0),
        texture.getBitmapContentSize()));
    
  }
}
