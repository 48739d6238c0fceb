package com.vallalix.android.tapzoo.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.vallalix.android.tapzoo.render.SpriteBuilder;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.SpriteSource;

import java.io.File;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Keeps the downloadable content fetched from the server in the cache directory, one file per
 * content name (the file name of the path asked for), and loads it into views and sprites.
 * Views and sprites that already exist are filled in the background; whatever must be returned
 * at once is fetched on the calling thread.
 */
public class FileCacheManager {
    private static FileCacheManager instance;
    /**
     * Null until setCacheDirectory; until then nothing counts as cached and getCachedFile returns
     * null.
     */
    private static String cacheDirectory;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FileCacheManager getInstance() {
        if (instance == null) {
            instance = new FileCacheManager();
        }
        return instance;
    }

    public static void setCacheDirectory(String directory) {
        cacheDirectory = directory;
    }

    private File getFile(String path) {
        // Only the file name counts, so "a/x.png" and "b/x.png" share one cache file.
        return new File(cacheDirectory, new File(path).getName());
    }

    /** Returns whether the content is in the cache. */
    public boolean exists(String path) {
        // Only looks; never fetches.
        return cacheDirectory != null && getFile(path).exists();
    }

    /**
     * Returns the cached file, fetching it from the server first when it is not in the cache;
     * null when it cannot be fetched.
     */
    public File getCachedFile(String path) {
        if (cacheDirectory == null) {
            return null;
        }
        File file = getFile(path);
        if (!file.exists()
                && !new TapZooServer().fetchDownloadableContent(file.getName(), file, cacheDirectory)) {
            return null;
        }
        return file;
    }

    public void removeFile(File file) {
        if (cacheDirectory != null) {
            // Deletes the cache file of the same name, not the given file itself.
            getFile(file.getPath()).delete();
        }
    }

    public void clearCache() {
        // listFiles gives null for a missing or unreadable directory; then nothing is cleared.
        // Only the directory's own entries go; a non-empty subdirectory stays.
        File[] files = cacheDirectory != null ? new File(cacheDirectory).listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Fetches the content not yet cached in the background. */
    public void preload(List<String> paths) {
        for (String path : paths) {
            // Each missing path gets its own thread.
            if (!exists(path)) {
                runInBackground(new FetchTask(this, path, null));
            }
        }
    }

    /**
     * Sets the content as the view's background once it is in. The view's tag names the file it
     * waits for, so a view reused for another file in the meantime is left alone. With
     * forceReload the view shows the loading image until then.
     */
    public void loadIntoView(View view, File file, boolean forceReload) {
        if (forceReload) {
            view.setBackgroundDrawable(ResourceLoader.getInstance().getSpinnerDrawable());
        }
        // The view's tag must be this same File when the drawable arrives, or nothing is shown.
        runInBackground(new ViewLoadTask(this, view, file, false));
    }

    /** As loadIntoView, for the image of an ImageView. */
    public void loadIntoImageView(ImageView view, File file, boolean forceReload) {
        if (forceReload) {
            view.setImageDrawable(ResourceLoader.getInstance().getSpinnerDrawable());
        }
        runInBackground(new ViewLoadTask(this, view, file, true));
    }

    /**
     * Gives the target its sprite from the cached file; when the content cannot be fetched, the
     * target looks for it in the bundle, which falls back to an empty sprite.
     */
    public void loadIntoTarget(SpriteSource target, String path) {
        File file = getCachedFile(path);
        if (file != null) {
            target.loadFromStore(file.getAbsolutePath());
        } else {
            target.loadFromBundle(path);
        }
    }

    /** Sets the content as the sprite's texture once it is in. */
    public void loadIntoSprite(CCSprite sprite, File file) {
        runInBackground(new FetchTask(this, file.getPath(), sprite));
    }

    public void loadAnimationFrames(List<String> paths, CCAnimation animation) {
        for (String path : paths) {
            // Frames are fetched one at a time on the calling thread, in list order.
            animation.addFrame(loadTexture(path));
        }
    }

    /** Returns the content as a texture; null when it cannot be fetched. */
    public CCTexture2D loadTexture(String path) {
        File file = getCachedFile(path);
        return file != null ? SpriteBuilder.getInstance().loadExternalTexture(file.getAbsolutePath()) : null;
    }

    private void runInBackground(Runnable task) {
        Thread thread = new Thread(task, "FileCacheManager");
        // A daemon thread does not keep the process alive for a pending fetch.
        thread.setDaemon(true);
        thread.start();
    }

    /** Fetches one file and, when a sprite waits for it, sets it as the sprite's texture. */
    static class FetchTask implements Runnable {
        final FileCacheManager manager;
        final String path;
        final CCSprite sprite;

        FetchTask(FileCacheManager manager, String path, CCSprite sprite) {
            this.manager = manager;
            this.path = path;
            this.sprite = sprite;
        }

        @Override
        public void run() {
            File file = manager.getCachedFile(path);
            if (file != null && sprite != null) {
                SpriteBuilder.getInstance().setExternalTexture(sprite, file.getAbsolutePath());
            }
        }
    }

    /** Fetches one file in the background, then sets it on the view on the main thread. */
    static class ViewLoadTask implements Runnable {
        final FileCacheManager manager;
        final View view;
        final File file;
        final boolean image;
        Drawable drawable;

        ViewLoadTask(FileCacheManager manager, View view, File file, boolean image) {
            this.manager = manager;
            this.view = view;
            this.file = file;
            this.image = image;
        }

        @Override
        public void run() {
            // The same task runs twice: first in the background with drawable still null, where
            // the file is loaded, then posted to the main thread, where the view is updated.
            if (drawable == null) {
                File cached = manager.getCachedFile(file.getPath());
                drawable = cached != null ? Drawable.createFromPath(cached.getAbsolutePath()) : null;
                // When the file cannot be fetched or decoded, nothing is posted and the view keeps
                // what it shows, the loading image with forceReload.
                if (drawable != null) {
                    manager.mainHandler.post(this);
                }
            } else if (file.equals(view.getTag())) {
                if (image) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else {
                    view.setBackgroundDrawable(drawable);
                }
            }
        }
    }
}
