/*
 * Drives two cocos2d overlays with real touches through the shared touch dispatcher. tap finds the
 * screen point above a node's centre by inverting two affine maps from sample points. The tutorial
 * OK button marks its event completed and moves the text on. The value pack's buy button opens the
 * currency shop and removes the pack. The dispatcher's delegates are cleared around each test
 * because the dispatcher is a singleton.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.PopupLayer;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The engine overlays: the tutorial layer's OK button and the value pack's buy button. */
@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    private DialogZoo zoo;

    @Before
    public void setUp() {
        // Layers registered by earlier tests would otherwise still receive the touches sent here.
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        TapZooDatabaseHelper.clearInstance();
        zoo = DialogZoo.open(1000);
    }

    @After
    public void tearDown() {
        zoo.close();
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
    }

    /** Solves origin + u * ex + v * ey = target for (u, v). */
    private static float[] solve(CGPoint origin, CGPoint ex, CGPoint ey, float tx, float ty) {
        // The code solves for (u, v) in origin + u * (ex - origin) + v * (ey - origin) = target
        // using Cramer's rule. For example, origin (10, 0), ex (12, 0), ey (10, 3) and target (14,
        // 6) give a = 2, d = 3, det = 6, so u = 12 / 6 = 2 and v = 12 / 6 = 2.
        float a = ex.x - origin.x, b = ey.x - origin.x, c = ex.y - origin.y, d = ey.y - origin.y;
        float rx = tx - origin.x, ry = ty - origin.y, det = a * d - b * c;
        return new float[] { (rx * d - b * ry) / det, (a * ry - c * rx) / det };
    }

    /** Taps the screen over the centre of a child of the given layer, as the GL view would. */
    private static void tap(CCNode layer, CCNode button) {
        CGRect box = button.getBoundingBox();
        // convertToNodeSpace is affine, so its values at (0, 0), (1, 0) and (0, 1) fix it. Solving
        // gives the GL point that lands on the button's centre in the layer.
        float[] gl = solve(layer.convertToNodeSpace(0, 0), layer.convertToNodeSpace(1, 0),
                layer.convertToNodeSpace(0, 1), box.origin.x + box.size.width / 2,
                box.origin.y + box.size.height / 2);
        CCDirector director = CCDirector.sharedDirector();
        // The same inversion turns that GL point into view coordinates, which are what
        // MotionEvents carry.
        float[] view = solve(director.convertToGL(0, 0), director.convertToGL(1, 0),
                director.convertToGL(0, 1), gl[0], gl[1]);
        long t = SystemClock.uptimeMillis();
        CCTouchDispatcher touches = CCTouchDispatcher.sharedDispatcher();
        touches.queueMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view[0], view[1], 0));
        // Down and up at one point 50 ms apart; dispatching the queue delivers both at once.
        touches.queueMotionEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view[0], view[1], 0));
        touches.dispatchQueuedEvents();
    }

    @Test
    public void tutorialOkButtonMovesTheTutorialOn() {
        zoo.getOverlay().getTutorialHelper().start();
        TutorialLayer layer = zoo.getZooView().getTutorialLayer();
        assertTrue(layer.getVisible());
        assertTrue(layer.okButton.getVisible());
        // The first tutorial text is kept so the test can check it changes after OK.
        String welcome = layer.text;

        tap(layer, layer.okButton);
        assertTrue(zoo.getPlayer().isCompleted(GameEvent.TUTORIAL_OK_BUTTON_CLICKED));
        assertFalse(layer.okButton.getVisible());
        assertFalse(welcome.equals(layer.text));
    }

    @Test
    public void valuePackBuyOpensTheCurrencyShop() {
        zoo.getPlayer().setExperience(200);
        // A stub purchase listener that reports not ready.
        zoo.iapManager = new PurchaseListener() {
            public void onError(String msg) { }
            public void onReadyChanged(boolean isReady) { }
            public boolean isReady() { return false; }
            public void stop() { }
        };
        assertTrue(ValuePackDialog.tryShow(IapProduct.VALUE_PACK, zoo));
        DialogZoo.frame();
        // Scans every popup child and keeps the last ValuePackDialog found.
        PopupLayer popups = zoo.getGameMenu().getController();
        ValuePackDialog pack = null;
        for (CCNode child : popups.getChildren()) {
            if (child instanceof ValuePackDialog) {
                pack = (ValuePackDialog) child;
            }
        }
        // The buy button is the pack's second sprite, after its picture.
        tap(pack, pack.getChildren().get(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The shop dialog opens after the looper runs the buy action.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchasableListScreen);
        DialogZoo.frame();
        // The pack is removed from the popup layer only after the following frame.
        assertFalse(popups.getChildren().contains(pack));
    }
}
