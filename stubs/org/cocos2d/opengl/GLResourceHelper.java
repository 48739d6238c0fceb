// Stand-in for cocos2d-android's GLResourceHelper (not the original code). Tasks and texture
// loads are queued from any thread and run by CCDirector at the start of each frame, with a GL10
// that draws nothing. When the surface comes back after a pause, the reload runnables run
// around the (empty) reload of GL resources.
package org.cocos2d.opengl;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

public class GLResourceHelper {
    public interface GLResourceTask {
        void perform(GL10 gl);
    }

    private static final GLResourceHelper shared = new GLResourceHelper();

    private final ConcurrentLinkedQueue<GLResourceTask> tasks = new ConcurrentLinkedQueue<GLResourceTask>();
    private final ArrayList<CCTexture2D> textureLoads = new ArrayList<CCTexture2D>();
    private Runnable preReloadRunnable;
    private Runnable postReloadRunnable;
    private volatile boolean reloadPending;

    public static GLResourceHelper sharedHelper() {
        return shared;
    }

    /** Runs the task on the next frame. */
    public void perform(GLResourceTask task) {
        tasks.add(task);
    }

    /** The number of texture loads waiting for a frame. */
    public int getLoadTextureTaskSize() {
        synchronized (textureLoads) {
            return textureLoads.size();
        }
    }

    public void setPreReloadResourcesRunnable(Runnable runnable) {
        preReloadRunnable = runnable;
    }

    public void setPostReloadResourcesRunnable(Runnable runnable) {
        postReloadRunnable = runnable;
    }

    void queueTextureLoad(CCTexture2D texture) {
        synchronized (textureLoads) {
            textureLoads.add(texture);
        }
    }

    /** Called when the GL surface is created again after a pause. */
    public void surfaceRecreated() {
        reloadPending = true;
    }

    /** One frame's work: the reload if due, the queued texture loads, then the queued tasks. */
    public void update(GL10 gl) {
        if (reloadPending) {
            reloadPending = false;
            if (preReloadRunnable != null) {
                preReloadRunnable.run();
            }
            if (postReloadRunnable != null) {
                postReloadRunnable.run();
            }
        }
        ArrayList<CCTexture2D> loads;
        synchronized (textureLoads) {
            loads = new ArrayList<CCTexture2D>(textureLoads);
            textureLoads.clear();
        }
        for (CCTexture2D texture : loads) {
            if (!texture.load()) {
                texture.queueLoad();
            }
        }
        // Tasks queued while these run wait for the next frame.
        for (int n = tasks.size(); n > 0; n--) {
            GLResourceTask task = tasks.poll();
            if (task == null) {
                break;
            }
            task.perform(gl);
        }
    }
}
