/*
 * SpriteSource that keeps the sprite made by whichever load callback runs: makeSprite for bundle
 * paths, createSprite for store paths. applyTexture acts on the sprite already held, and
 * ResourceLoader.createSprite reads the result through getSprite.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.render.SpriteBuilder;

import org.cocos2d.nodes.CCSprite;

/** A 'hook' for creating a sprite from the resource loader. */
public class SpriteHolder implements SpriteSource {
    protected CCSprite sprite;

    @Override
    public void loadFromBundle(String path) {
        sprite = SpriteBuilder.getInstance().makeSprite(path);
    }

    @Override
    public void loadFromStore(String path) {
        sprite = SpriteBuilder.getInstance().createSprite(path);
    }

    @Override
    public void applyTexture(String path) {
        SpriteBuilder.getInstance().setExternalTexture(sprite, path);
    }

    public CCSprite getSprite() {
        return sprite;
    }
}
