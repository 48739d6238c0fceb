package com.vallalix.android.tapzoo.util;

/** Receives the loading steps for a sprite given by path. */
public interface SpriteSource {
    void loadFromBundle(String path);

    void loadFromStore(String path);

    void applyTexture(String path);
}
