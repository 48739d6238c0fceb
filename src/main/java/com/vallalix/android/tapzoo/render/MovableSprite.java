/*
 * Base for world objects drawn by one cocos2d sprite, which subclasses supply through getSprite.
 * It turns grid directions into move actions, maps sprite positions to grid cells and ties the
 * sprite's draw order to its position, so objects with a larger x + y draw behind those with a
 * smaller one.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GridPoint;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * An object in the game world that is drawn by a sprite.
 */
public abstract class MovableSprite {

    public MovableSprite() {
    }

    protected CCMoveBy createMoveAction(Direction direction, float duration,
            float distance) {
        // Both deltas start positive, which is north; south negates both, west only x and east
        // only y, so distance 2 to the west gives (-2 * STEP_X, 2 * STEP_Y).
        float xDelta = GridPoint.STEP_X * distance;
        float yDelta = GridPoint.STEP_Y * distance;
        switch (direction) {
            case south:
                xDelta *= -1;
                yDelta *= -1;
                break;
            case west:
                xDelta *= -1;
                break;
            case east:
                yDelta *= -1;
                break;
            case north:
            default:

        }

        return CCMoveBy.action(duration, CGPoint.ccp(xDelta, yDelta));
    }

    /**
     * Does nothing while the sprite has no parent; the new z order is the position-based one plus
     * the offset.
     */
    protected void reorderSprite(CCSprite sprite, int offset) {
        CCNode parent = sprite.getParent();
        if (parent != null)
            parent.reorderChild(sprite, getZOrder() + offset);
    }

    public void moveToNode(CCNode node) {
        // The sprite is detached from its old parent first, since a node can belong to only one
        // parent, and is then added with the z order of its current position.
        CCNode parent = getSprite().getParent();
        if (parent != null)
            parent.removeChild(getSprite(), true);
        getSprite().setParent(null);
        node.addChild(getSprite(), getZOrder());
    }

    protected void reorderSpriteToBase(CCSprite spt) {
        reorderSprite(spt, 0);
    }

    public CGPoint getPosition() {
        return getSprite().getPosition();
    }

    public GridPoint toCell(CGPoint pos) {
        return GridPoint.fromPoint(pos);
    }

    public int getZOrder() {
        GridPoint position = GridPoint.fromPoint(getPosition());
        return computeZOrder(1, 1, position.x, position.y);
    }

    /**
     * A larger x + y gives a smaller value and so draws behind; a 1 by 1 object at (3, 4) gets
     * 10000000 - (100 + 300 + 400) = 9999200.
     */
    public static int computeZOrder(int length, int width, float x, float y) {
        return (int) (1.0E7f - (Math.min(length, width) * 100
                + (100.0f * x + 100.0f * y)));
    }

    public GridPoint getCell() {
        return toCell(getPosition());
    }

    /**
     * Gets the relative center of the sprite to its anchor point.
     *
     * @return point near the center of a sprite
     */
    protected CGPoint getSpriteCenter() {
        CGRect boundingBox = getSprite().getBoundingBox();
        return CGPoint.ccp(boundingBox.size.getWidth() / 2,
                boundingBox.size.getHeight() / 2);
    }

    /**
     * Gets the sprite rendered by this view.
     *
     * @return the sprite
     */
    public abstract CCSprite getSprite();

    public void setOpacity(int i) {
        getSprite().setOpacity(i);
    }

    public void setPosition(CGPoint coinCenter) {
        getSprite().setPosition(coinCenter);
        // Reordering after the move keeps the draw order matched to the new position.
        reorderSpriteToBase(getSprite());
    }

}
