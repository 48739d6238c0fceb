/*
 * Sprite holder that hands its sprite to the reward node after each way of loading or texturing
 * it, so the node can lay itself out around it.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.util.SpriteHolder;

class SpriteBuilder2 extends SpriteHolder {
    final AnimalRewardNode node;

    SpriteBuilder2(AnimalRewardNode animalRewardNode) {
        node = animalRewardNode;
    }

    @Override
    public void loadFromBundle(String spriteImageName) {
        // The superclass call comes first so that the sprite field is set before the node uses it.
        super.loadFromBundle(spriteImageName);
        node.performSpriteTask(sprite);
    }

    @Override
    public void loadFromStore(String spriteImageName) {
        // Same order as above: load the image, then pass the sprite on.
        super.loadFromStore(spriteImageName);
        node.performSpriteTask(sprite);
    }

    @Override
    public void applyTexture(String animalImageName) {
        // Retexturing can change the size, so the node is told again.
        super.applyTexture(animalImageName);
        node.performSpriteTask(sprite);
    }

}
