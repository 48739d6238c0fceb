/*
 * Task run with a GL context that centres the reward node's number sprites on a sprite's texture
 * width and then places the coin.
 */
package com.vallalix.android.tapzoo.render;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLResourceHelper;

class SpriteCenterTask implements GLResourceHelper.GLResourceTask {
    final AnimalRewardNode node;
    final CCSprite sprite;

    SpriteCenterTask(AnimalRewardNode animalRewardNode, CCSprite s) {
        node = animalRewardNode;
        sprite = s;
    }

    @Override
    public void perform(GL10 gl) {
        // Half the texture width, so for a 64-pixel texture every number sprite goes to (32, 0).
        float x = sprite.getTextureRect().size.getWidth() / 2f;
        for (CCSprite spt : node.numberSprites) {
            spt.setPosition(x, 0);
        }
        // The coin is placed after the number sprites.
        node.positionCoin();
    }
}
