/*
 * Draws a boat that switches between a docked animation and four sailing directions. Travel uses
 * only two image sets, "dl" and "ul", and the other two directions show them mirrored on x. Each
 * new loop stops the one held in walkAction before it starts.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.BoatType;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

/**
 * Plays an animation for traversing the world.
 */
public class WalkerSprite extends MovableSprite {

    private final BoatType boat;
    private CCRepeatForever walkAction;
    private CCSprite sprite;

    public WalkerSprite(BoatType avatar) {
        this.boat = avatar;
        // Starts on the first docked frame, anchored at its bottom centre.
        sprite = ResourceLoader.getInstance().createSprite(
                avatar.getDockedImagesBaseName() + "-1.png");
        sprite.setAnchorPoint(0.5f, 0f);
        sprite.setTag(87590);
        sprite.setNameTag(SpriteTag.BOAT.name() + " for "
                + avatar.getName());
    }

    private void setDirectionAnimation(String baseName) {
        String boatBaseName = boat.imageNameFor(baseName);
        // The first frame is shown at once, so the sprite has the right image even when there is
        // no loop to play.
        ResourceLoader.getInstance().loadIntoSprite(sprite,
                boatBaseName + "-1.png");
        List<String> animFrames = boat.getImageNames(baseName);
        playFrames(animFrames);
    }

    public void setDirection(Direction direction) {
        switch (direction) {
            case south:
                setDirectionAnimation("dl");
                sprite.setFlipX(false);
                break;
            case west:
                setDirectionAnimation("ul");
                sprite.setFlipX(false);
                break;
            case north:
                setDirectionAnimation("ul");
                // North is west mirrored, and east is south mirrored.
                sprite.setFlipX(true);
                break;
            case east:
                setDirectionAnimation("dl");
                sprite.setFlipX(true);
                break;
        }
    }

    public void playSail() {
        playDefaultAnimation();
    }

    private void playDefaultAnimation() {
        ResourceLoader.getInstance().loadIntoSprite(sprite,
                boat.getDockedImagesBaseName() + "-1.png");
        // Docked frames are the ones playSail uses as well.
        playFrames(boat.getDockedImageNames());
    }

    @Override
    public CCSprite getSprite() {
        return sprite;
    }

    private void playFrames(List<String> names) {
        // With one frame or none the call does nothing, which leaves the static image the caller
        // loaded. Otherwise the old loop stops first so two loops never drive the sprite, and each
        // frame shows for 0.1 seconds.
        if (names.size() > 1) {
            if (walkAction != null) {
                sprite.stopAction(walkAction);
            }
            CCAnimation sailAnim = CCAnimation.animation("sail", 0.1f);
            ResourceLoader.getInstance()
                    .loadAnimationFrames(sailAnim, names);
            walkAction = CCRepeatForever
                    .action(CCAnimate.action(sailAnim));
            sprite.runAction(walkAction);
        }
    }

}
