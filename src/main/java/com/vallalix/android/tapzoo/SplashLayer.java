/*
 * Builds a hidden cocos2d layer with a centered splash sprite scaled to the screen height, plus an
 * optional second sprite placed lower down. Both textures get the given priority in the shared
 * texture cache. Callers toggle the layer with show and hide. show also turns off touch event
 * dispatch, and hide does not turn it back on.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;

import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceLoader;

public class SplashLayer extends CCLayer {
    /**
     * Read once from the shared director when the layer is built, so later size changes are not
     * picked up.
     */
    private CGSize screenSize = CCDirector.sharedDirector().winSize();
    CCSprite splashSprite;

    public SplashLayer(String imageName, String imageName2, int priority) {
        splashSprite = ResourceLoader.getInstance().createSprite(imageName);
        splashSprite.getTexture().queueLoad();
        splashSprite.setAnchorPoint(0.5f, 0.5f);
        splashSprite.setPosition(screenSize.width / 2,
                screenSize.height / 2);
        splashSprite.setScale(computeScale(screenSize.getWidth(),
                screenSize.getHeight()));

        addChild(splashSprite);

        CCTextureCache.sharedTextureCache().setPriorityForTexture(imageName,
                priority);

        if (imageName2 != null) {
            CCTextureCache.sharedTextureCache().setPriorityForTexture(
                    imageName2, priority);
            CCSprite secondSprite = ResourceLoader.getInstance().createSprite(
                    imageName2);
            addChild(secondSprite);
            secondSprite.setAnchorPoint(0.5f, 0.5f);
            // Horizontally centered at one fifth of the screen height, e.g. y = 160 on an
            // 800-pixel-tall screen, below the main sprite's center.
            secondSprite.setPosition(screenSize.width / 2,
                    screenSize.height / 5);
        }

        setVisible(false);
    }

    // Scales the splash image so that it fills the screen height.
    public float computeScale(float screenWidth, float screenHeight) {
        // screenWidth is unused, so aspect ratio is not fitted: e.g. a 480-pixel-tall texture on a
        // 720-pixel-tall screen gives 1.5, whatever the widths.
        float scalefactor = screenHeight / splashSprite.getTexture().getHeight();
        return scalefactor;
    }

    public void hide() {
        Logger.logDebugMessage("splash", "hiding splash: " + splashSprite.getTexture().filePath);
        setVisible(false);
    }

    public void show() {
        Logger.logDebugMessage("splash", "showing splash: " + splashSprite.getTexture().filePath);
        setVisible(true);
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
    }
}
