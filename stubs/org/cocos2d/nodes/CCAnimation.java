// Stand-in for cocos2d-android's CCAnimation (not the original code): a named list of frames
// shown delay seconds each.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCAnimation {
    private final String name;
    private final float delay;
    private final ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

    public CCAnimation(String name, float delay) {
        this.name = name;
        this.delay = delay;
    }

    /** A null array adds no frames. */
    public CCAnimation(String name, float delay, CCTexture2D... textures) {
        this(name, delay);
        if (textures != null) {
            for (CCTexture2D texture : textures) {
                addFrame(texture);
            }
        }
    }

    public static CCAnimation animation(String name, float delay) {
        return new CCAnimation(name, delay);
    }

    /** Adds the whole texture as a frame. */
    public void addFrame(CCTexture2D texture) {
        CGRect rect = CGRect.make(CGPoint.zero(), texture.getBitmapContentSize());
        frames.add(CCSpriteFrame.frame(texture, rect, false, CGPoint.zero(), rect.size));
    }

    public void addFrame(CCSpriteFrame frame) {
        frames.add(frame);
    }

    public ArrayList<CCSpriteFrame> frames() {
        return frames;
    }

    public float getDelay() {
        return delay;
    }

    public String getName() {
        return name;
    }
}
