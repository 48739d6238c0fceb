// Stand-in for cocos2d-android's CCSprite (not the original code): a node showing a rectangle of
// a texture. It keeps the texture, the rect, the flip flag and opacity; nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private CGRect rect = CGRect.make(0, 0, 0, 0);
    private CGPoint frameOffset = CGPoint.zero();
    private boolean rectRotated;
    public boolean flipX_;

    public CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    /** A sprite of a whole image from the assets. */
    public CCSprite(String path) {
        this(CCTextureCache.sharedTextureCache().addImage(path));
    }

    public CCSprite(CCTexture2D texture) {
        this(texture, fullRect(texture));
    }

    public CCSprite(CCTexture2D texture, CGRect rect) {
        this();
        this.texture = texture;
        setTextureRect(rect);
    }

    public static CCSprite sprite(CCTexture2D texture) {
        return new CCSprite(texture);
    }

    public static CCSprite sprite(CCTexture2D texture, CGRect rect) {
        return new CCSprite(texture, rect);
    }

    public static CCSprite sprite(String path, CGRect rect) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path), rect);
    }

    private static CGRect fullRect(CCTexture2D texture) {
        return texture == null ? CGRect.make(0, 0, 0, 0)
                : CGRect.make(CGPoint.zero(), texture.getBitmapContentSize());
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    /** Changes the texture only; the rect stays. */
    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
    }

    public CGRect getTextureRect() {
        return CGRect.make(rect.origin, rect.size);
    }

    /** The sprite's content size becomes the rect's size. */
    public void setTextureRect(CGRect r) {
        rect = CGRect.make(r.origin, r.size);
        rectRotated = false;
        frameOffset = CGPoint.zero();
        setContentSize(r.size);
    }

    public CCSpriteFrame displayedFrame() {
        return CCSpriteFrame.frame(texture, rect, rectRotated, frameOffset, getContentSize());
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        texture = frame.getTexture();
        CGRect r = frame.getRect();
        rect = CGRect.make(r.origin, r.size);
        rectRotated = frame.isRotated();
        frameOffset = frame.getOffset();
        CGSize original = frame.getOriginalSize();
        setContentSize(original != null && (original.width > 0 || original.height > 0) ? original : r.size);
    }

    public void setFlipX(boolean flip) {
        flipX_ = flip;
    }
}
