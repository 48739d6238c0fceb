/*
 * Animated wave sprite. The constructor picks frames and a rotation from the direction and builds
 * a move action. play restarts a frame animation alongside a show, move, hide and place sequence.
 * The atlas is loaded once and shared by every wave. The sequence is built on the first play and
 * keeps the position set before then.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.SpriteSheet;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * An animated wave that moves in the given direction.
 * 
 */
public class WaveNode extends MovableSprite {
  /**
   * Created by the first constructor call and reused by later waves.
   */
  private static SpriteSheet waveAtlas;
  CCSprite sprite;
  private CCSequence sequence;
  String prefix = "";
  private Direction direction;
  private CCIntervalAction moveAction;
  private CCIntervalAction animation;
  private CGPoint position;

  public WaveNode(Direction direction) {
    this.direction = direction;
    this.moveAction = createMoveAction(direction, 0.75f,
        1.5f + 0.5f);
    if (waveAtlas == null) {
      waveAtlas = new SpriteSheet("Atlases/waves.plist",
          "Atlases/waves.png", true);
    }
    initSpriteForDirection();
  }
  
  private void initSprite(String pPrefix, float rotation) {
    prefix = pPrefix;
    // The first frame, for example "wave_E_1.png".
    sprite = waveAtlas.createSprite(prefix + "1.png");
    sprite.setTag(SpriteTag.WAVE.ordinal());
    sprite.setNameTag(SpriteTag.WAVE.name());
    sprite.setRotation(rotation);
    sprite.setAnchorPoint(0.5f, 0.5f);
  }
  
  private CCAction createSequence() {
    // Cached after the first call, so a later setPosition doesn't change where CCPlace returns the
    // sprite.
    if (sequence == null) {
      sequence = CCSequence.actions(
          CCShow.action(),
          moveAction,
          CCHide.action(),
          CCPlace.action(position));
    }
    return sequence;
  }
  
  private CCIntervalAction createAnimateAction() {
    if (animation == null) {
      CCAnimation a = new CCAnimation("wave animation()", 0.075f, (CCTexture2D[]) null);
      // Frames 1 through 9 (for example wave_N_1.png to wave_N_9.png), each 0.075 s, about 0.675 s
      // in all.
      for (int i = 1; i < 10; ++i) {
        a.addFrame(waveAtlas.createSpriteFrame(prefix + i + ".png"));
      }
      // false means the sprite keeps the last frame instead of restoring the original.
      animation = CCAnimate.action(a, false);
    }
    return animation;
  }
  
  @Override
  public int getZOrder() {
    // One below Integer.MAX_VALUE, so waves draw above siblings with a lower z.
    return 2147483646;
  }
  
  @Override
  public CCSprite getSprite() {
    return sprite;
  }
  
  public void play() {
    // Stopping first keeps the cached actions from running twice at once when play is called
    // again.
    getSprite().stopAllActions();
    getSprite().runAction(createAnimateAction());
    getSprite().runAction(createSequence());
  }

  protected void initSpriteForDirection() {
    if (sprite == null) {
      // South reuses the east frames rotated 60°, and west reuses the north frames rotated 300°.
      // Any other direction leaves sprite null.
      switch (direction) {
      case south:
        initSprite("wave_E_", 60);
        break;
      case west:
        initSprite("wave_N_", 300);
        break;
      case north:
        initSprite("wave_N_", 0);
        break;        
      case east:
        initSprite("wave_E_", 0);
        break;
      default:
        break;
      }
    }
  }
  
  @Override
  public void setPosition(CGPoint point) {
    super.setPosition(point);
    // Recorded as the point the sequence's CCPlace moves the sprite back to.
    this.position = point;
  }
}
