// Stand-in for cocos2d-android's CCTextureCache (not the original code): one CCTexture2D per
// path, loaded (its size read) when first asked for.
package org.cocos2d.nodes;

import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();

    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    /** The texture of an image in the assets. */
    public CCTexture2D addImage(String path) {
        return add(path, false);
    }

    /** The texture of an image file (e.g. on the SD card). */
    public CCTexture2D addImageExternal(String path) {
        return add(path, true);
    }

    /** A texture that failed before is tried again, since the file may be there now. */
    private synchronized CCTexture2D add(String path, boolean external) {
        CCTexture2D texture = textures.get(path);
        if (texture == null) {
            texture = new CCTexture2D(path, external);
            textures.put(path, texture);
            texture.loadOrQueue();
        } else if (texture.hasFailedToLoad()) {
            texture.loadOrQueue();
        }
        return texture;
    }

    /** Does nothing: every queued load runs on the next frame, so there is no order to change. */
    public void setPriorityForTexture(String path, int priority) {
    }
}
