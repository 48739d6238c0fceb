package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.render.SpriteTag;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.ZwoptexParser;

/**
 * Wrapper for a sprite sheet, which is rendered by unpacking Zwoptex output.
 * Rendering is only done via Cocos2D, but we can still get useful info on the
 * sprites via the textures and frame definitions.
 */
public class SpriteSheet {

    private HashMap frames;
    private CCTexture2D texture;
    private HashMap metadata;
    private SpriteSheet parent;
    private String name;

    /**
     * Load a sprite sheet without a fallback parent.
     *
     * @param plistPath the path to the Zwoptex frame definitions.
     * @param spritesPath the path to the sprite texture image file.
     * @param bundled if true, sprite sheet is in the bundle, otherwise it is
     *                in the SDcard
     */
    public SpriteSheet(String plistPath, String spritesPath, boolean bundled) {
        this(plistPath, spritesPath, (SpriteSheet) null, bundled);
    }

    /**
     * Construct a sprite sheet from the given resources, using the given
     * parent as a fallback if needed.
     *
     * @param plistPath the path to the Zwoptex frame definitions
     * @param spritesPath the path to the sprite texture image file
     * @param parent the parent spritesheet
     * @param bundled if true, sprite sheet is in the bundle, otherwise it is
     *                in the SDcard
     */
    public SpriteSheet(String plistPath, String spritesPath,
                       SpriteSheet parent, boolean bundled) {
            // The plist path is stored as the sheet name after loading.
            this(loadZwoptex(plistPath, bundled),
                    spritesPath, parent, bundled);
    this.name = plistPath;
    }



    /**
     * Construct a sprite sheet.
     *
     * @param xmlData the parsed plist data
     * @param spritesPath the path to the sprite texture image file
     * @param parent the parent spritesheet
     * @param bundled if true, sprite sheet is in the bundle, otherwise it is
     *                in the SDcard
     */
    public SpriteSheet(HashMap<String, Object> xmlData, String spritesPath,
                       SpriteSheet parent, boolean bundled) {
        this.parent = parent;
        this.frames = (HashMap) xmlData.get("frames");
        this.metadata = (HashMap) xmlData.get("metadata");

        // Bundled textures go through the shared cache's built-in lookup; others are read from
        // external storage.
        if (bundled) { //call resources builtin
            texture = CCTextureCache.sharedTextureCache().addImage(spritesPath);
        } else { //call resources on the SDcard
            texture = CCTextureCache.sharedTextureCache().addImageExternal(spritesPath);
        }
    }

    public static HashMap<String, Object> loadZwoptex(String plistPath, boolean bundled) {
        String name = plistPath;
        try {
            Reader plr;
            if (bundled) { //load resources from builtin
                plr = ResourceLoader.getInstance().openReader(name);
            } else { //load resources from the SDcard
                plr = new FileReader(name);
            }
            return ZwoptexParser.parseZwoptex(plr);
        } catch (Exception e) {
            // Any load or parse failure is rethrown unchecked, so constructing a sheet with a bad
            // path fails immediately.
            throw new RuntimeException(e);
        }
    }



    /**
     * Creates a sprite which is a single frame within the sheet. The sprite's
     * contents will be rendered from the sheet; modifying the sprite's
     * texture or using it directly will have no effect on the sheet.
     *
     * This will search parent hierarchy of spritesheets until it finds
     * the named frame.
     *
     * @param spriteName the name of the frame to export. This should
     *                   be the name in the Zwoptex meta data.
     * @return the sprite object, to use in a CCLayer.
     */
    public CCSprite createSprite(String spriteName) {
        // With no frames map, lookup stops here and the parent is never consulted.
        if (frames != null) {
            HashMap frameData = (HashMap) frames.get(spriteName);
            if (frameData != null) {
                CGRect frameRect = (CGRect) frameData.get("frame");

                CCSprite sprite = CCSprite.sprite(texture, frameRect);
                sprite.setNameTag(SpriteTag.ATLAS.name() + " for " + spriteName);
                return sprite;
            } else if (parent != null){
                return parent.createSprite(spriteName);
            }
        }
        return null;

    }

    /**
     * @param spriteName the sprite to check for
     * @return true if this sprite exists within this frame, or on a parent
     *         of this frame; false otherwise.
     */
    public boolean hasFrame(String spriteName) {
        if (frames != null) {
            if (frames.containsKey(spriteName)) {
                return true;
            } else if (parent != null) {
                return parent.hasFrame(spriteName);
            }
        }
        return false;
    }

    /**
     * Creates the sprite frame, for embedding within an animated sprite.
     *
     * @param spriteName the name of the frame within this sprite sheet to
     *                   use in the animation.
     * @return the sprite frame, or null if this sheet has no such frame.
     */
    public CCSpriteFrame createSpriteFrame(String spriteName) {
        CCSpriteFrame result = null;
        // Unlike createSprite, this does not fall back to the parent and throws if frames is null.
        // A missing "rotated" key throws on unboxing.
        HashMap frameData = (HashMap) frames.get(spriteName);
        if (frameData != null) {
            CGRect frameRect = (CGRect) frameData.get("frame");
            CGPoint offset = (CGPoint) frameData.get("offset");
            boolean rotated = (Boolean) frameData.get("rotated");
            CGSize sourceSize = (CGSize) frameData.get("sourceSize");
            result = CCSpriteFrame.frame(texture, frameRect, rotated, offset,
                    sourceSize);
        }
        return result;
    }

    /**
     * @return the scale from the sheet's metadata dictionary, which indicates
     *         the renderer should scale the sprites in order to return them
     *         to their original size.
     */
    public float getScale() {
        // Throws if the plist had no metadata dictionary.
        Float result = (Float) metadata.get("scale");
        if (result == null) {
            return 1f;
        } else {
            return result.floatValue();
        }
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    /**
     * @return true if this sheet is loaded.
     */
    public boolean isTextureLoaded() {
        return texture != null && texture.isLoaded();
    }
}
