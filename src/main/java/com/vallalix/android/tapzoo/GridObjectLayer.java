/*
 * Cocos2d layer that keeps one sprite per grid object, creating sprites on demand and dropping
 * them as the observed GameGrid adds or removes objects. A GridObjectAnimationLoader started by
 * startAnimationLoader fills in sprites for existing objects over several frames. Until that
 * loader calls runPostLoadRunnables, the layer stays in its loading state and runWhenLoaded queues
 * work instead of running it.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameGridObserver;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.PlacementState;
import com.vallalix.android.tapzoo.model.SpriteSheet;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.render.VillagerSprite;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.layers.CCLayer;

/**
 * CCLayer that displays the sprites of the game grid's objects.
 */
public class GridObjectLayer extends CCLayer implements GameGridObserver {
    GridObjectAnimationLoader animationLoader;
    /**
     * Keyed by each sprite's own model object; loadSprite consults this map so that each object
     * gets at most one sprite.
     */
    private HashMap<GridObject, CoinViewBase>
            spritesByObject = new HashMap<GridObject, CoinViewBase>();
    List<Runnable> postLoadRunnables = new ArrayList<Runnable>();
    /**
     * Starts true, so work passed to runWhenLoaded before the first loader finishes is queued;
     * only runPostLoadRunnables clears it.
     */
    private boolean loading = true;

    private HashMap<SpriteAtlas, SpriteSheet> animationsByType;
    final GameGrid gameGrid;

    public GridObjectLayer(GameGrid gameGrid) {
        animationsByType = createAnimationMap();
        this.gameGrid = gameGrid;
        gameGrid.addObserver(this);
    }

    private void registerSprite(CoinViewBase sprite) {
        spritesByObject.put(sprite.getModel(), sprite);
    }

    /**
     * Builds fresh sheets for the numbers, fireworks and coins atlases, which loadSprite passes to
     * each object's createView.
     */
    public static HashMap<SpriteAtlas, SpriteSheet> createAnimationMap() {
        HashMap<SpriteAtlas, SpriteSheet> anims =
                new HashMap<SpriteAtlas, SpriteSheet>();
        anims.put(SpriteAtlas.NUMBERS, SpriteAtlas.NUMBERS.createAtlas());
        anims.put(SpriteAtlas.FIREWORKS, SpriteAtlas.FIREWORKS.createAtlas());
        anims.put(SpriteAtlas.COINS, SpriteAtlas.COINS.createAtlas());
        return anims;
    }

    private void attachSprite(CoinViewBase sprite) {
        sprite.setOpacity(applyOpacity(sprite));
        sprite.moveToNode(this);
        registerSprite(sprite);
    }

    /**
     * Never-placed objects start fully transparent (0) and placed ones fully opaque (255). Any
     * other state throws, so a new PlacementState value needs a case here. The loader later sets
     * every loaded sprite to 255.
     */
    private int applyOpacity(CoinViewBase sprite) {
        PlacementState state = sprite.getModel().getState();
        final int opacity;
        switch (state) {
            case NEVER_PLACED:
                opacity = 0;
                break;
            case PLACED:
                opacity = 255;
                break;
            default:
                throw new RuntimeException("Missing case in switch");
        }
        return opacity;
    }

    @Override
    public void onGridLoaded() {
    }

    /**
     * Reports a missing sprite as a continuable error but still returns null, so callers must
     * check the result.
     */
    public CoinViewBase getSprite(GridObject object) {
        CoinViewBase sprite = spritesByObject.get(object);
        if (sprite == null) {
            ErrorReporter.report(new ContinuableException(
                    "Could not find a sprite for grid object: "
                            + object.toString()));
        }
        return sprite;
    }

    public boolean canPlace(AnimalItem item) {
        return gameGrid.canPlace(item);
    }

    /**
     * Resets the loading flag before scheduling, so runWhenLoaded queues work again until this new
     * loader finishes.
     */
    public void startAnimationLoader() {
        loading = true;
        Logger.logDebugMessage("lifecycle",
                "starting GridObjectAnimationLoader at: "
                        + System.currentTimeMillis());
        animationLoader = new GridObjectAnimationLoader(this);
        this.schedule(animationLoader);
    }

    @Override
    public void onGridUnloaded() {
    }

    public Collection<CoinViewBase> getAllSprites() {
        return spritesByObject.values();
    }

    public List<VillagerSprite> getAnimatedSprites() {
        ArrayList<VillagerSprite> list = new ArrayList<VillagerSprite>();
        for (CoinViewBase sprite : getAllSprites()) {
            if (sprite instanceof VillagerSprite) {
                list.add((VillagerSprite) sprite);
            }
        }
        return list;
    }

    /**
     * Only stops the actions; nothing here restarts them.
     */
    public void refreshAnimatedSprites() {
        for (VillagerSprite view : getAnimatedSprites()) {
            view.stopAllActions();
        }
    }

    public void runPostLoadRunnables() {
        Logger.logDebugMessage("lifecycle",
                "starting runPostLoadRunnables at: "
                        + System.currentTimeMillis());
        // The index loop rereads the size on each pass, so work that a runnable queues through
        // runWhenLoaded while loading is still true also runs in this same pass.
        for (int i = 0; i < postLoadRunnables.size(); i++) {
            postLoadRunnables.get(i).run();
        }
        // Cleared only after all queued runnables have run, so runWhenLoaded keeps queueing until
        // then.
        loading = false;
        Logger.logDebugMessage("lifecycle",
                "finished runPostLoadRunnables at: "
                        + System.currentTimeMillis());
    }

    /**
     * Looks up the cage for the given animal type.
     */
    public AnimalCage lookupGridObject(AnimalType animalType) {
        return gameGrid.getCage(animalType);
    }

    @Override
    public void onObjectAdded(GridObject object) {
        loadSprite(object);
    }

    /**
     * Returns the registered sprite if there is one; otherwise it creates the view, syncs its
     * position and attaches it, which also registers it.
     */
    public CoinViewBase loadSprite(GridObject object) {
        CoinViewBase sprite = spritesByObject.get(object);
        if (sprite == null) {
            sprite = object.createView(animationsByType);
            sprite.syncPosition();
            attachSprite(sprite);
        }
        return sprite;
    }

    @Override
    public void onObjectRemoved(GridObject object) {
        removeSprite(object);
    }

    public void runWhenLoaded(Runnable runnable) {
        // Once loading has finished, the runnable runs at once on the caller's thread; otherwise
        // it waits for runPostLoadRunnables.
        if (!loading) {
            runnable.run();
        } else {
            postLoadRunnables.add(runnable);
        }
    }

    /**
     * Removes the map entry and, when a node exists, detaches it from this layer with cleanup; an
     * unknown object is ignored.
     */
    public void removeSprite(GridObject object) {
        CoinViewBase sprite = spritesByObject.remove(object);
        if (sprite != null && sprite.getSprite() != null) {
            removeChild(sprite.getSprite(), true);
        }
    }

    public GameGrid getGameGrid() {
        return gameGrid;
    }
}
