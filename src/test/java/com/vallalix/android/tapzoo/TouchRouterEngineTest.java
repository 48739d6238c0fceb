package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tap on the GL view reaches the touch action of the sprite under it through the engine's
 * dispatcher and TouchRouter, in a layer scaled from its corner as PopupLayer is; a splash on show
 * blocks taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TouchRouterEngineTest {
    private CCGLSurfaceView view;
    /**
     * An array, so the lambda tap action can count taps.
     */
    private final int[] taps = new int[1];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CCGLSurfaceView(activity);
        activity.setContentView(view);
        // Runs pending main-looper work from setContentView before the director attaches.
        shadowOf(Looper.getMainLooper()).idle();
        CCDirector.sharedDirector().attachInView(view);
        CCDirector.sharedDirector().setDeviceOrientation(2);

        CCLayer layer = new CCLayer();
        // Anchored at its corner, the scale of 2 grows the layer away from the origin: layer point
        // (x, y) sits at (2x, 2y) in GL space.
        layer.setAnchorPoint(0, 0);
        layer.setScale(2);
        CCSprite button = new CCSprite(new CCTexture2D());
        button.setTextureRect(CGRect.make(0, 0, 40, 20));
        button.setPosition(100, 50);
        layer.addChild(button);
        TouchRouter router = new TouchRouter(layer);
        router.addTouchAction(button, () -> taps[0]++);
        // true makes the router swallow the touches it claims, so they go no further.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(router.getTouchDelegate(), -10, true);

        CCScene scene = CCScene.node();
        scene.addChild(layer);
        CCDirector.sharedDirector().runWithScene(scene);
        CCDirector.sharedDirector().onResume();
    }

    @After
    public void tearDown() {
        // Director and dispatcher are shared singletons; clearing them keeps one test's scene and
        // delegates out of the next.
        CCDirector.sharedDirector().end();
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        // Dispatch is switched back on so a test that leaves it off does not block the next test's
        // taps.
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
    }

    /** Taps at a point of the layer (GL space, origin bottom left, before the layer's scale). */
    private void tapAt(float layerX, float layerY) {
        // Layer to view pixels: scale by 2 and flip y, since view y runs downward. On a 480-high
        // view, layer (115, 55) is view (230, 370).
        float x = layerX * 2, y = view.getHeight() - layerY * 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down at the same point, so the pair reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the engine handle the queued touches before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void tapOnSpriteRunsItsActionOnlyThere() {
        // (10, 10) lies outside the sprite's box, so nothing may run.
        tapAt(10, 10);
        assertEquals(0, taps[0]);
        // The sprite, anchored at its centre, covers x 80..120 and y 40..60 of the layer.
        tapAt(115, 55);
        assertEquals(1, taps[0]);
    }

    @Test
    public void noTapGetsThroughWhileTheSplashShows() {
        // The splash stays on show for the whole test, so a tap at the sprite's centre must not
        // count.
        new SplashLayer("Wallpapers/Default.png", null, 999).show();
        tapAt(100, 50);
        assertEquals(0, taps[0]);
    }
}
