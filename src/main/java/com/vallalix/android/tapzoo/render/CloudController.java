package com.vallalix.android.tapzoo.render;

import android.util.Log;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.vallalix.android.tapzoo.ZooCameraLayer;
import com.vallalix.android.tapzoo.util.MathUtil;

import java.util.Set;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.types.CGPoint;

/**
 * Manages the creation and movement of the clouds. Clouds drift to the left
 * across the area; when one has left it, it is removed and a new one is
 * spawned past the right side.
 */
public class CloudController {
    private static final String TAG = CloudController.class.getSimpleName();
    private ZooCameraLayer scene;
    private boolean started = false;
    CloudLayer layer = new CloudLayer(this);

    private Set<Cloud> clouds = Sets.newHashSet();

    /** Dimensions in which we randomly place clouds. */
    private float minX, minY, maxX, maxY;

    public CloudController() {
    }

    /**
     * Maps zoom scale to cloud opacity: fully opaque at or below the lower bound, fully
     * transparent above the upper bound. The bounds sit one third and two thirds of the way from
     * minScale to midScale on a log scale, e.g. minScale 0.5 and midScale 1.5 give about 0.72 and
     * 1.04.
     */
    private int cloudOpacity(float scale, float minScale, float midScale) {
        float lowerBound = (float) Math.exp(Math.log(minScale) * 2.0 / 3.0
                + Math.log(midScale) * 1.0 / 3.0);
        float upperBound = (float) Math.exp(Math.log(minScale) * 1.0 / 3.0
                + Math.log(midScale) * 2.0 / 3.0);
        return scale > upperBound ? 0
                : scale < lowerBound ? 0xff
                        : 0xff + (int) (0xff * (lowerBound - scale) / (upperBound - lowerBound));
    }

    /** Creates the Cloud at the given location. */
    private void spawnCloud(float x, float y) {
        // Spawns are ignored until startIfLoaded has run, so recycling or delayed spawns before
        // the textures load add nothing.
        if (started) {
            Cloud cloud = new Cloud(this, layer);
            layer.addChild(cloud);
            cloud.setPosition(x, y);
            clouds.add(cloud);
            // Each cloud drifts left to past minX and recycles itself when the move finishes.
            cloud.moveAcross(minX);
        }
    }

    /** Number of clouds for the current area. */
    private int maxCloudCount() {
        // Two clouds plus about one per 3.3 million square units of area, truncated; e.g. a 4000
        // by 3000 area gives 2 + 3.6, so 5 clouds.
        return (int) (2.0f + (maxX - minX) * (maxY - minY) * 3.0e-7f);
    }

    /** Spawns a cloud just past the right side of the area. */
    final void spawnCloudRight() {
        float y = MathUtil.randomFloat(minY, maxY);
        // Spawning 300 units past maxX lets the cloud drift into view rather than appear inside
        // the area.
        spawnCloud(maxX + 300, y);
    }

    private void spawnCloudInArea() {
        // spawn cloud at random spot along Y axis
        float y = MathUtil.randomFloat(minY, maxY);
        spawnCloud(MathUtil.randomFloat(minX, maxX), y);
    }

    public void setOpacity(int opacity) {
        for (Cloud cloud : clouds) {
            cloud.setCloudOpacity(opacity);
        }
    }

    /** Listener event for recycling a cloud. */
    public void recycleCloud(Cloud cloud) {
        removeCloud(cloud);
        // Refills right away at most once; a second missing cloud is added after a random 0 to 2
        // second delay, so new clouds do not arrive in lockstep.
        if (clouds.size() < maxCloudCount()) {
            spawnCloudRight();
        }
        if (clouds.size() < maxCloudCount()) {
            CCScheduler.sharedScheduler().schedule(new DelayedSpawn(this),
                    layer, MathUtil.randomFloat(0.00f, 2f), false);
        }
    }

    public void attachToScene(ZooCameraLayer newScene) {
        // Reattaching to the same scene does nothing; a different scene is first detached so the
        // layer has only one parent.
        if (scene != null) {
            if (newScene == scene) {
                return;
            }
            detach();
        }
        scene = newScene;
        // The very high z-order keeps the clouds above the scene's other children.
        scene.addChild(layer, 2000000000);
        scene.setListener(this);
    }

    /** Removes a Cloud from the layer and from the tracked clouds. */
    public void removeCloud(Cloud cloud) {
        // The node is removed before the set entry; recycleCloud depends on the set size dropping
        // before it counts.
        cloud.removeFromParentAndCleanup(true);
        clouds.remove(cloud);
    }

    public void detach() {
        removeAllClouds();
        layer.removeFromParentAndCleanup(true);
        // A null scene here throws, so detach must only follow attachToScene.
        ZooCameraLayer scene = this.scene;
        this.scene = null;
        scene.removeListener();
    }

    /** Fills the area with randomly placed clouds. */
    public void fillClouds() {
        for (int i = 0; i < maxCloudCount(); i++) {
            spawnCloudInArea();
        }
    }

    /** Starts the controller once the cloud textures are loaded. */
    public void startIfLoaded() {
        if (!started && Cloud.isLoaded()) {
            Log.d(TAG, "Cloud controller started");
            started = true;
            refreshBounds();
        }
    }

    /** Recomputes the cloud area from the scene bounds and refills it. */
    public void refreshBounds() {
        CGPoint min = scene.getMinBound();
        CGPoint max = scene.getMaxBound();

        // The area is the scene bounds negated and doubled, e.g. bounds x from -100 to 500 give
        // minX -1000 and maxX 200.
        minX = -max.x * 2.0f;
        maxX = -min.x * 2.0f;
        minY = -max.y * 2.0f;
        maxY = -min.y * 2.0f;
        // Clearing first keeps the cloud count at maxCloudCount for the new area.
        removeAllClouds();
        fillClouds();
    }

    public void updateCloudOpacity() {
        setOpacity(cloudOpacity(scene.getScale(), scene.getMinZoom(),
                1.5f));

    }

    public void removeAllClouds() {
        // Iterates over a copy because removeCloud changes the set.
        for (Cloud c : Lists.newArrayList(clouds)) {
            removeCloud(c);
        }
    }

}
