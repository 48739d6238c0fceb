/*
 * Plays a sprite-sheet animation through AnimationCache inside a running engine scene. setUp
 * resets the cache, attaches the director to a GL view, and schedules a callback on the scene that
 * handles at most one pending cache task per tick, as the zoo scene does. The test's load call
 * gives each created task's action to the sprite and records the completion. Advancing the main
 * looper drives the director's frames, and with them both the polling and the animation. tearDown
 * ends the director and resets the cache so no task reaches the next test.
 */
package com.vallalix.android.tapzoo.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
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

/**
 * An animal's sprite-sheet animation is loaded by the cache, polled from the scheduler as the zoo
 * scene does, played frame by frame on the sprite, and then runs its completion callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationCacheEngineTest {
    private CCSprite sprite;
    /**
     * Filled inside the completion callback, so it holds the texture rect at the moment the
     * animation finished rather than at assertion time.
     */
    private CGRect frameAtEnd;
    private int completions;

    /**
     * Describes a non-reversible animation drawn from the "Gorilla" sheet, with four frame paths.
     */
    private final AnimationSource gorilla = new AnimationSource() {
        @Override
        public String getSheetName() {
            return "Gorilla";
        }

        @Override
        public boolean usesSpriteSheet() {
            return true;
        }

        @Override
        public boolean isReversible() {
            return false;
        }

        @Override
        public List<String> getFramePaths() {
            return Arrays.asList("Animals/gorilla-0.png", "Animals/gorilla-1.png",
                    "Animals/gorilla-2.png", "Animals/gorilla-3.png");
        }

        @Override
        public String getName() {
            return "gorilla";
        }
    };

    @Before
    public void setUp() {
        // Resetting before the scene is built means the shared cache starts with no tasks left
        // from an earlier test.
        AnimationCache.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CCDirector.sharedDirector().attachInView(new CCGLSurfaceView(activity));
        CCScene scene = CCScene.node();
        sprite = new CCSprite(new CCTexture2D());
        sprite.setTextureRect(CGRect.make(0, 0, 10, 10));
        scene.addChild(sprite);
        UpdateCallback polling = dt -> {
            if (AnimationCache.getInstance().hasPendingTasks()) {
                AnimationCache.getInstance().processNextTask();
            }
        };
        CCScheduler.sharedScheduler().schedule(polling, scene, 0.064f, false);
        CCDirector.sharedDirector().runWithScene(scene);
        CCDirector.sharedDirector().onResume();
    }

    @After
    public void tearDown() {
        CCDirector.sharedDirector().end();
        AnimationCache.reset();
    }

    @Test
    public void sheetAnimationPlaysItsFramesThenCompletes() {
        // The first callback runs each task's action on the sprite; the second counts the
        // completion and records the frame showing at that moment.
        AnimationCache.getInstance().load(gorilla, task -> sprite.runAction(task.createAction()),
                () -> {
                    completions++;
                    frameAtEnd = sprite.getTextureRect();
                });

        // 200 ms is enough for the polling callback to process the task and switch the sprite to
        // the sheet's texture, but not for the animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Atlases/Animations/sheet_gorilla.png", sprite.getTexture().filePath);
        assertEquals(0, completions);

        // Four frames of 0.1 s each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // By now 800 ms have passed in all, which covers the 0.4 s of frames plus the wait for
        // polling.
        assertEquals(1, completions);
        // The last frame of the sheet is showing when the completion runs.
        assertEquals(302, frameAtEnd.origin.x, 0);
        assertEquals(104, frameAtEnd.size.width, 0);
        // The animation leaves the sprite's scale at 1.
        assertEquals(1, sprite.getScale(), 0);
    }
}
