/*
 * Runs a cocos2d director inside a Robolectric activity with a cloud controller on a camera layer.
 * The looper is advanced in steps to watch the clouds appear, move left and be replaced.
 */
package com.vallalix.android.tapzoo.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vallalix.android.tapzoo.ZooCameraLayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Clouds start once their textures load, drift off to the left and, at the end of the move,
 * are replaced by new ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudEngineTest {

    @After
    public void tearDown() {
        // The director is shared; ending it keeps one test's scene from running into the next.
        CCDirector.sharedDirector().end();
    }

    /**
     * Only Cloud children of the controller's layer are counted; other nodes there are skipped.
     */
    private static List<Cloud> clouds(CloudController controller) {
        List<Cloud> result = new ArrayList<Cloud>();
        for (CCNode child : controller.layer.getChildren()) {
            if (child instanceof Cloud) {
                result.add((Cloud) child);
            }
        }
        return result;
    }

    @Test
    public void cloudsDriftAcrossAndAreRecycled() {
        // The director is attached to a surface view shown in the activity before a scene runs;
        // onResume starts its loop.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CCGLSurfaceView view = new CCGLSurfaceView(activity);
        activity.setContentView(view);
        CCDirector.sharedDirector().attachInView(view);
        ZooCameraLayer camera = new ZooCameraLayer();
        CloudController controller = new CloudController();
        controller.attachToScene(camera);
        CCScene scene = CCScene.node();
        scene.addChild(camera);
        CCDirector.sharedDirector().runWithScene(scene);
        CCDirector.sharedDirector().onResume();

        // 200 ms is enough for the textures to load and two clouds to be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<Cloud> first = clouds(controller);
        assertEquals(2, first.size());
        float startX = first.get(0).getPosition().x;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Half a second later the first cloud's x has dropped, so it moves left.
        assertTrue(first.get(0).getPosition().x < startX);

        // A move of 300 units at 70 or more units a second is over within 4.3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (Cloud cloud : first) {
            // Clouds that finished their move have been removed from the layer.
            assertNull(cloud.getParent());
        }
        // Two new clouds replace them.
        assertEquals(2, clouds(controller).size());
    }
}
