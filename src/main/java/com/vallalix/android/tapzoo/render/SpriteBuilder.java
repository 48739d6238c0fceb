package com.vallalix.android.tapzoo.render;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.vallalix.android.tapzoo.model.SpriteSheet;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.SpriteSource;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGSize;

/**
 * Builds sprites and textures from atlases or image files.
 * 
 */
public class SpriteBuilder {
  protected static SpriteBuilder instance;
  
  /**
   * Only getInstance creates builders outside subclasses.
   */
  protected SpriteBuilder() {
    // for fallback sprite:
    CCTexture2D missing = new CCTexture2D();
    // A zero-size texture makes the fallback sprite draw nothing.
    missing.setBitmapContentSize(CGSize.getZero());
    fallbackSprite = new CCSprite(missing);
    // The atlas set is static, so only the first builder fills it.
    if (atlases == null) {
      atlases = new HashSet<SpriteSheet>();
      atlases.add(new SpriteSheet("Atlases/floors.plist",
          "Atlases/floors.png",
          true));
      atlases.add(new SpriteSheet("Atlases/decorations.plist",
          "Atlases/decorations.png",
          true));
      atlases.add(new SpriteSheet("Atlases/structures.plist",
          "Atlases/structures.png",
          true));
      atlases.add(new SpriteSheet("Atlases/trash.plist",
          "Atlases/trash.png",
          true));

    }

  }

  /**
   * Shared by all builders; findAtlas goes through it in HashSet order, so with two atlases
   * holding the same frame the chosen one is not fixed.
   */
  private static Set<SpriteSheet> atlases;

  /**
   * Applies the texture to the sprite on the GL thread.
   */
  private void applyTexture(CCSprite sprite, CCTexture2D image) {
    // Texture changes are queued to run on the GL thread, so the sprite changes later, not when
    // this returns.
    GLResourceHelper.sharedHelper().perform(
        new TextureApplyTask(this, sprite, image));
  }

  public static SpriteBuilder getInstance() {
    // Lazy and unsynchronized, so calls from two threads at once may build two instances.
    if (instance == null) {
      instance = new SpriteBuilder();
    }
    return instance;
  }

  public void setText(SpriteSource t, String filename) {
    t.loadFromBundle(filename);
  }

  /**
   * Loads the full image as an external texture and applies it.
   */
  public void setExternalTexture(CCSprite sprite, String filename) {
    applyTexture(sprite, loadExternalTexture(filename));
  }

  /**
   * Takes the sprite from a known atlas if one has it, else loads the image
   * file; falls back to an empty sprite on failure.
   */
  public CCSprite makeSprite(String filename) {
    Logger.logDebugMessage("SpriteBuilder", "makeSprite: " + filename);
    CCSprite result;
    try {
      SpriteSheet atlas = findAtlas(filename);
      if (atlas != null) {
        // Atlas frames are keyed by bare file name, so "Images/lion.png" becomes "lion.png".
        result = atlas.createSprite(new File(filename).getName());
      } else {
        result = new CCSprite(filename);
      }
    } catch (RuntimeException e) {
      ErrorReporter.report(new ContinuableException(
          "Did not find a sprite for: " + filename));
      // Every failed lookup returns this same shared instance, not a new sprite.
      result = fallbackSprite;
    }
    return result;
  }

  /**
   * One empty sprite shared by all failed makeSprite calls.
   */
  final protected CCSprite fallbackSprite;

  /**
   * Load the full texture image directly (without loading an atlas).
   */
  public CCSprite createSprite(String filename) {
    CCTexture2D cachedTexture = loadExternalTexture(filename);
    return new CCSprite(cachedTexture);
  }
  
  public CCTexture2D loadExternalTexture(String filename) {
    return CCTextureCache.sharedTextureCache().addImageExternal(filename);
  }

  protected CCTexture2D loadCachedTexture(String filename) {
    return CCTextureCache.sharedTextureCache().addImage(filename);
  }


  /**
   * Looks through all known atlas files to determine which sprite plist
   * contains the given filename.
   */
  public SpriteSheet findAtlas(String filename) {
    SpriteSheet result;
    for (Iterator<SpriteSheet> it = atlases.iterator(); it.hasNext();) {
      SpriteSheet each = it.next();
      // A frame matches by its full path or by its bare file name.
      if (each.hasFrame(filename) || each.hasFrame(new File(filename).getName())) {
        result = each;
        return result;
      }
    }
    // Null means no known atlas has the frame; makeSprite then loads the file itself.
    result = null;
    return result;
  }

  public void setCachedTexture(CCSprite sprite, String filename) {
    applyTexture(sprite, loadCachedTexture(filename));
  }

}
