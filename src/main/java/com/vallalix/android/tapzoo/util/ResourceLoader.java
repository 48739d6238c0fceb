/*
 * Resolves resource paths to drawables, sprites, textures and streams. A path counts as local when
 * it is in the sprite atlas or the APK assets; otherwise the request goes to FileCacheManager.
 * exists results are cached per path. There is one shared instance, and its context is set once
 * through setContext or, failing that, taken from the cocos2d director's activity.
 */
package com.vallalix.android.tapzoo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.cache.FileCacheManager;
import com.vallalix.android.tapzoo.render.SpriteBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class ResourceLoader {
    private static ResourceLoader instance;
    /**
     * Set once by setContext; if still null, getContext fills it from the director's activity.
     */
    private Context context;

    /** Caches the results of exists(). */
    private Map<String, Boolean> existsCache = Maps.newHashMap();

    protected ResourceLoader() {
        // singleton, only accessed via getInstance
    }

    /** Gets the shared ResourceLoader object. */
    public static ResourceLoader getInstance() {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }

    /** Assign a context to the shared ResourceLoader, unless one is already set. */
    public static void setContext(Context newContext) {
        // The first context set wins; later calls are ignored.
        if (getInstance().context == null) {
            getInstance().context = newContext;
        }
    }

    /**
     * Example: ("walk", "_", 3) gives "walk_3.png".
     */
    public static String buildFileName(String base, String limit, int digits) {
        return base + limit + digits + ".png";
    }

    /** Return a list like ["{base}{limit}{first}.png", ..., "{base}{limit}{last}.png"]. */
    public List<String> buildFileNames(String base, int last, String limit, int first) {
        List<String> result = Lists.newArrayList();
        // Example: ("walk", 3, "_", 1) gives walk_1.png, walk_2.png, walk_3.png; first greater
        // than last gives an empty list.
        for (int frame = first; frame <= last; frame++) {
            result.add(buildFileName(base, limit, frame));
        }
        return result;
    }

    public void loadIntoView(View view, String path, boolean forceReload) {
        File dummy = new File(path);
        // The same File is set as the view's tag and passed to the file cache.
        view.setTag(dummy);
        if (exists(path)) {
            view.setBackgroundDrawable(getInstance().createDrawable(path));
        } else {
            // not a local file
            FileCacheManager.getInstance().loadIntoView(view, dummy, forceReload);
        }
    }

    public void loadIntoImageView(ImageView view, String path, boolean forceReload) {
        File dummy = new File(path);
        view.setTag(dummy);
        if (exists(path)) {
            view.setImageDrawable(createDrawable(path));
        } else {
            // not a local file
            FileCacheManager.getInstance().loadIntoImageView(view, dummy, forceReload);
        }
    }

    /**
     * Local paths go to SpriteBuilder.setText on the target; others are handed to
     * FileCacheManager.
     */
    public void loadIntoTarget(SpriteSource target, String path) {
        if (exists(path)) {
            SpriteBuilder.getInstance().setText(target, path);
        } else {
            // not a local file
            FileCacheManager.getInstance().loadIntoTarget(target, path);
        }
    }

    public void loadAnimation(CCAnimation anim, String base, int last, String limit, int first) {
        List<String> paths = buildFileNames(base, last, limit, first);
        loadAnimationFrames(anim, paths);
    }

    public void loadAnimationFrames(CCAnimation anim, List<String> paths) {
        // All or nothing: if even one frame is not local, the whole list goes to the file cache.
        if (allExist(paths)) {
            for (String path: paths) {
                anim.addFrame(loadTexture(path));
            }
        } else {
            FileCacheManager.getInstance().loadAnimationFrames(paths, anim);
        }
    }

    public void loadIntoSprite(CCSprite sprite, String path) {
        if (exists(path)) {
            CCTextureCache textureCache = CCTextureCache.sharedTextureCache();
            // Local images go through cocos2d's shared texture cache.
            CCTexture2D texture = textureCache.addImage(path);
            sprite.setTexture(texture);
        } else {
            FileCacheManager.getInstance().loadIntoSprite(sprite, new File(path));
        }
    }

    public Reader openReader(String path) {
        // The reader decodes with the platform's default charset.
        InputStream stream = openStream(path);
        return new InputStreamReader(stream);
    }

    /** Returns whether the named file exists in the atlas or as an asset. */
    public boolean exists(String path) {
        Boolean result = existsCache.get(path);
        if (result == null) {
            // The atlas is checked first; an asset is probed by opening and closing it.
            result = true;
            if (SpriteBuilder.getInstance().findAtlas(path) != null) {
                // got result = true
            } else {
                try {
                    AssetManager assets = getContext().getAssets();
                    InputStream stream = assets.open(path);
                    stream.close();
                } catch (FileNotFoundException ex) {
                    // Only a missing asset yields false; any other IOException is rethrown
                    // unchecked and nothing is cached for that path.
                    result = false;
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
            // Both true and false are cached, so later changes to the atlas or assets are not seen
            // for that path.
            existsCache.put(path, result);
        }
        return result;
    }

    /** Delete a file that might be in the store */
    public void removeFile(String name) {
        // Only non-local paths are removed, so atlas and asset resources are never deleted.
        if (!exists(name)) {
            FileCacheManager svc = FileCacheManager.getInstance();
            File f = new File(name);
            svc.removeFile(f);
        }
    }

    /** Creates a sprite, checking the atlas first, then the store. */
    public CCSprite createSprite(String path) {
        SpriteHolder dummy = new SpriteHolder();
        loadIntoTarget(dummy, path);
        // Returns whatever sprite the holder has once loadIntoTarget returns.
        return dummy.getSprite();
    }

    /** Creates a drawable from the named asset. */
    public Drawable createDrawable(String path) {
        InputStream stream = openStream(path);
        Drawable result = Drawable.createFromStream(stream, path);
        try {
            // The stream is closed after decoding; a failure to close is ignored.
            stream.close();
        } catch (IOException e) {
            // ignore
        }
        return result;
    }

    public InputStream openStream(String path) {
        try {
            AssetManager assets = getContext().getAssets();
            InputStream result = assets.open(path);
            // Wrapping in NamedInputStream makes toString return the path; a failure to open,
            // including a missing asset, is rethrown as RuntimeException.
            return new NamedInputStream(path, result);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected Context getContext() {
        if (context == null) {
            context = CCDirector.sharedDirector().getActivity();
        }
        return context;
    }

    /** Asks the file cache to preload the named files. */
    public void preload(List<String> paths) {
        FileCacheManager.getInstance().preload(paths);
    }

    /** Returns an image to be displayed while loading. */
    public Drawable getSpinnerDrawable() {
        // Decoded once and reused on later calls.
        if (spinnerDrawable == null) {
            spinnerDrawable = createDrawable("UIElements/spinner.png");
        }
        return spinnerDrawable;
    }
    private Drawable spinnerDrawable;

    /** Returns a value indicating whether all the specified resources are in the atlas or assets. */
    public boolean allExist(List<String> paths) {
        boolean result = true;
        for (String path: paths) {
            // Stops at the first missing path; an empty list yields true.
            if (!exists(path)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /** Returns a value indicating whether all the specified resources are available. */
    public boolean allAvailable(List<String> paths) {
        boolean result = true;
        for (String path: paths) {
            // Available means local or already known to FileCacheManager.
            if (!exists(path) && !FileCacheManager.getInstance().exists(path)) {
                result = false;
                break;
            }
        }
        return result;
    }

    public CCTexture2D loadTexture(String path) {
        // Same local and cache split as loadIntoSprite, but returns the texture.
        if (exists(path)) {
            CCTextureCache textureCache = CCTextureCache.sharedTextureCache();
            CCTexture2D texture = textureCache.addImage(path);
            return texture;
        } else {
            return FileCacheManager.getInstance().loadTexture(path);
        }
    }

}
