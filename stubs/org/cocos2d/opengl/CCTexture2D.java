// Stand-in for cocos2d-android's CCTexture2D (not the original code). No pixels are kept: a load
// reads only the image's size, from the assets (through CCDirector's activity) or from a file
// path, and marks the texture loaded, or failed when the image is missing or unreadable.
package org.cocos2d.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
    public String filePath;
    private final boolean external;
    private float width, height;
    private boolean loaded, failed, queued;

    /** A texture with no image; its size is set by hand. */
    public CCTexture2D() {
        this(null, false);
    }

    /** A texture of the asset (external false) or file (external true) at path. */
    public CCTexture2D(String path, boolean external) {
        this.filePath = path;
        this.external = external;
    }

    public void setBitmapContentSize(CGSize size) {
        width = size.width;
        height = size.height;
    }

    public CGSize getBitmapContentSize() {
        return CGSize.make(width, height);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasFailedToLoad() {
        return failed;
    }

    /** Queues the load for the next frame unless it is loaded, failed or queued already. */
    public void queueLoad() {
        if (!loaded && !failed && !queued) {
            queued = true;
            GLResourceHelper.sharedHelper().queueTextureLoad(this);
        }
    }

    /** Unloads it; the size stays known and queueLoad loads it again. */
    public void purgeTexture() {
        loaded = false;
    }

    /** Loads now if the activity is known, else queues the load. */
    public void loadOrQueue() {
        failed = false;
        if (!load()) {
            queueLoad();
        }
    }

    /** Returns false when it cannot try yet (no activity to read assets from). */
    boolean load() {
        queued = false;
        if (filePath == null) {
            loaded = true;
            return true;
        }
        Context context = CCDirector.sharedDirector().getActivity();
        if (!external && context == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = external ? new FileInputStream(filePath)
                    : context.getAssets().open(filePath);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            options.outWidth = -1;
        }
        if (options.outWidth > 0 && options.outHeight > 0) {
            width = options.outWidth;
            height = options.outHeight;
            loaded = true;
            failed = false;
        } else {
            loaded = false;
            failed = true;
        }
        return true;
    }

    @Override
    public String toString() {
        return "CCTexture2D " + filePath + " " + (int) width + "x" + (int) height
                + (loaded ? " loaded" : failed ? " failed" : "");
    }
}
