/*
 * Per-frame callback that walks a snapshot of the grid's objects, creating and showing each
 * object's sprite and queuing at most one not-yet-seen texture per frame, so that texture loads
 * are spread over frames. It advances only while the GL helper reports no pending texture tasks.
 * When the snapshot is exhausted, it unschedules itself from the layer and runs the layer's
 * post-load runnables, which ends the layer's loading state.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * Progressively loads GridObject textures, one new texture per frame.
 */
class GridObjectAnimationLoader implements UpdateCallback {
    final GridObjectLayer layer;
    /**
     * Names already counted as a new texture; an object with a repeated name does not end the
     * frame's work.
     */
    private final Set<String> loadedNames;
    /**
     * Iterates a copy taken at construction, so objects added to the grid later are not visited
     * here; the layer's onObjectAdded loads those.
     */
    private final Iterator<GridObject> pendingObjects;

    GridObjectAnimationLoader(GridObjectLayer layer) {
        this.layer = layer;
        this.loadedNames = new HashSet<String>();
        this.pendingObjects =
                new ArrayList<GridObject>(layer.gameGrid.getAllObjects())
                        .iterator();
    }

    @Override
    public void update(float dt) {
        if (GLResourceHelper.sharedHelper().getLoadTextureTaskSize() == 0) {
            boolean loadedThisFrame = false;
            // Example: for names A, A, B, the first frame handles A and stops. The next frame
            // skips past the second A, handles B and stops, and because the iterator is then
            // empty, loading finishes in that same frame.
            while (pendingObjects.hasNext() && !loadedThisFrame) {
                GridObject object = pendingObjects.next();
                layer.loadSprite(object);

                CoinViewBase sprite = layer.getSprite(object);
                if (sprite == null) {
                    ErrorReporter
                            .report(new ContinuableException(
                                    "Tell Alex and Sam: Null grid sprite for "
                                            + object.getName()));
                    continue;
                }
                sprite.setOpacity(255);

                if (loadedNames.add(object.getName())) {
                    // We haven't loaded this one yet, load it now.
                    loadedThisFrame = true; // only load 1 new texture/frame

                    CCTexture2D texture = sprite.getSprite().getTexture();
                    if (texture == null) {
                        ErrorReporter
                                .report(new ContinuableException(
                                        "Tell Alex and Jordan: "
                                                + "Null texture for grid sprite for "
                                                + object.getName()));
                        continue;
                    }
                    if (!texture.isLoaded()) {
                        texture.queueLoad();
                    }
                }
            }
            if (!pendingObjects.hasNext()) {
                // done loading...
                layer.unschedule(this);
                layer.runPostLoadRunnables();
            }
        }
    }
}
