// Stand-in for cocos2d-android's CCDirector (not the original code). Nothing is rendered: between
// onResume and onPause/end a main-looper Handler runs a frame every animation interval. A frame
// runs the GLResourceHelper queue with a GL10 that draws nothing, dispatches the queued touches,
// ticks the scheduler and the actions, and visits the running scene.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    /** The orientation value the game passes for its landscape lock. */
    private static final int LANDSCAPE = 2;

    private static final CCDirector shared = new CCDirector();

    /** A GL10 whose every call does nothing and answers zero, false or null. */
    private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (method.getName().equals("toString")) {
                    return "no-op GL10";
                } else if (method.getName().equals("equals")) {
                    return proxy == args[0];
                } else if (type == boolean.class) {
                    return false;
                } else if (type == int.class || type == short.class || type == byte.class
                        || type == char.class) {
                    return type == int.class ? (Object) 0 : type == short.class ? (Object) (short) 0
                            : type == byte.class ? (Object) (byte) 0 : (Object) (char) 0;
                } else if (type == long.class) {
                    return 0L;
                } else if (type == float.class) {
                    return 0f;
                } else if (type == double.class) {
                    return 0d;
                }
                return null;
            });

    private View view;
    private int deviceOrientation;
    private double animationInterval = 1.0 / 60;
    private CCScene runningScene;
    private boolean resumed;
    private long lastFrameTime;
    private Handler handler;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrameTime) / 1000f;
            lastFrameTime = now;
            drawFrame(dt);
            if (resumed) {
                postFrame();
            }
        }
    };

    public static CCDirector sharedDirector() {
        return shared;
    }

    public void attachInView(View view) {
        this.view = view;
    }

    public void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    public void setAnimationInterval(double seconds) {
        animationInterval = seconds;
    }

    /** Nothing is drawn, so the colour is not used. */
    public void setClearColor(float r, float g, float b, float a) {
    }

    /** Nothing is drawn, so there is no counter to show. */
    public void setDisplayFPS(boolean display) {
    }

    /** The activity of the attached view, or null before attachInView. */
    public Activity getActivity() {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /** The old scene leaves (onExit and cleanup) and the new one enters; the same scene stays. */
    public void replaceScene(CCScene scene) {
        CCScene old = runningScene;
        if (old == scene) {
            return;
        }
        runningScene = scene;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        if (scene != null) {
            scene.onEnter();
        }
    }

    /** Stops the frames and ends the running scene. */
    public void end() {
        onPause();
        replaceScene(null);
    }

    public void onPause() {
        resumed = false;
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
    }

    public void onResume() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(frame);
        resumed = true;
        lastFrameTime = SystemClock.uptimeMillis();
        postFrame();
    }

    private void postFrame() {
        handler.postDelayed(frame, Math.max(1, Math.round(animationInterval * 1000)));
    }

    /**
     * Every frame runs on the main thread here, so touch, scheduler and action code all run on the
     * UI thread. The library instead draws from its GLSurfaceView renderer, on the GL thread.
     */
    private void drawFrame(float dt) {
        GLResourceHelper.sharedHelper().update(NO_GL);
        CCTouchDispatcher.sharedDispatcher().dispatchQueuedEvents();
        CCScheduler.sharedScheduler().tick(dt);
        CCActionManager.sharedManager().update(dt);
        if (runningScene != null) {
            runningScene.visit(NO_GL);
        }
    }

    /** The view's size, or the display's before the view is laid out. */
    private float[] surfaceSize() {
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return new float[] { view.getWidth(), view.getHeight() };
        }
        Resources res = view != null ? view.getResources() : Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();
        return new float[] { metrics.widthPixels, metrics.heightPixels };
    }

    /** True when landscape is asked for but the surface is portrait: the picture is turned. */
    private boolean isTurned(float[] surface) {
        return deviceOrientation == LANDSCAPE && surface[0] < surface[1];
    }

    /** The window in GL units: the surface's size, turned to landscape if asked for. */
    public CGSize winSize() {
        float[] s = surfaceSize();
        return isTurned(s) ? CGSize.make(s[1], s[0]) : CGSize.make(s[0], s[1]);
    }

    public CGSize displaySize() {
        return winSize();
    }

    /** A view (touch) point, origin top left, in GL coordinates, origin bottom left. */
    public CGPoint convertToGL(float x, float y) {
        float[] s = surfaceSize();
        return isTurned(s) ? CGPoint.ccp(y, x) : CGPoint.ccp(x, s[1] - y);
    }
}
