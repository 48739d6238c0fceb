/*
 * Pairs a cloud sprite with a shadow sprite on a shared layer and places both from this node's
 * position, with the cloud drawn offset up and to the right. moveAcross runs a timed move to the
 * left, followed by a stop action that hands the cloud back to its controller for recycling.
 * Removing the node also detaches both sprites. Both textures are requested from the shared
 * texture cache when the class loads, and isLoaded reports whether both are ready.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.util.MathUtil;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * A cloud is an overlay object that moves across the screen as well as moves
 * with the camera.
 * 
 */
public class Cloud extends CCNode {
    private static CCTexture2D cloudTexture = CCTextureCache.sharedTextureCache().addImage("Clouds/Cloud.png");
    private static CCTexture2D shadowTexture = CCTextureCache.sharedTextureCache().addImage("Clouds/CloudShadow.png");
    public static final String TAG = Cloud.class.getSimpleName();
    /**
     * There is one stop action per cloud, and it is reused in every sequence moveAcross builds.
     * Its run method asks the controller to recycle this cloud.
     */
    private final RunOnStopAction moveAction = new RecycleAction(this);
    CloudController controller;
    private CloudLayer layer;
    private CCSprite cloudSprite;
    private CCSprite shadowSprite;

    public Cloud(CloudController controller, CloudLayer layer) {
        this.controller = controller;
        this.layer = layer;
        cloudSprite = createCloudSprite(1.5f);
        shadowSprite = createShadowSprite(1.5f);
        // The cloud sprite gets a very large z-order so it draws above the layer's lower-ordered
        // children, such as the shadow at 1.
        layer.addChild(cloudSprite, 2000000000);
        layer.addChild(shadowSprite, 1);
        shadowSprite.setOpacity(120);
    }

    private CCSprite createCloudSprite(float scale) {
        CCSprite sprite = CCSprite.sprite(cloudTexture);
        sprite.setPosition(40, 200);
        sprite.setScale(scale);
        return sprite;
    }

    public static boolean isLoaded() {
        return cloudTexture.isLoaded() && shadowTexture.isLoaded();
    }

    private CCSprite createShadowSprite(float scale) {
        CCSprite sprite = CCSprite.sprite(shadowTexture);
        sprite.setScale(scale);
        return sprite;
    }

    public void setCloudOpacity(int opacity) {
        cloudSprite.setOpacity(opacity);
    }

    public void moveAcross(float minX) {
        float time = MathUtil.randomFloat(70f, 120f);
        // The duration is the remaining distance to a point 300 past minX, divided by a random 70
        // to 120. For example, x=500, minX=-200 and time=100 give (500+200+300)/100 = 10 seconds
        // to reach x=-500.
        runAction(CCSequence.actions(
                CCMoveTo.action((getPosition().x - minX + 300) / time,
                        CGPoint.ccp(minX - 300, getPosition().y)), moveAction));
    }

    @Override
    public void removeFromParentAndCleanup(boolean cleanup) {
        // The sprites were added to the layer rather than under this node, so each must be
        // detached explicitly before the node itself.
        cloudSprite.removeFromParentAndCleanup(cleanup);
        shadowSprite.removeFromParentAndCleanup(cleanup);
        super.removeFromParentAndCleanup(cleanup);
    }

    @Override
    public void setPosition(float x, float y) {
        shadowSprite.setPosition(x, y);
        cloudSprite.setPosition(40 + x, 200 + y); // cloud is offset from its shadow
        super.setPosition(x, y);
    }
}
