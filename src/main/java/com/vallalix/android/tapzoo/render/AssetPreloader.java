/*
 * Queues image assets for preloading so they are ready before the player needs them. start first
 * preloads the fixed avatar, boat and achievement assets, then every level from 1 up to one past
 * the current level, and then registers a PreloadObserver on the player state. On each later rise
 * in level, that observer preloads the next level and advances loadedLevel, which it shares with
 * this class as the highest level handled so far.
 */
package com.vallalix.android.tapzoo.render;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.model.AchievementLoader;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.AssetNameProvider;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.BoatTypeRegistry;
import com.vallalix.android.tapzoo.model.DecorationTypeRegistry;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Loads assets immediately after initialization and when the player's level
 * changes.
 */
public class AssetPreloader {
    /**
     * Player state whose level decides which levels get preloaded; PreloadObserver reads it as
     * well.
     */
    PlayerState progress;
    /**
     * Starts at the level seen at construction, so the observer preloads nothing until the level
     * goes above it.
     */
    int loadedLevel = 0;

    public AssetPreloader(PlayerState progress) {
        this.progress = progress;
        loadedLevel = progress.getLevel();
    }

    /**
     * Preload the assets for the given level.
     *
     * @param level
     *            the level for which to load assets
     */
    final void preloadAssetsForLevel(long level) {
        // Offline mode preloads nothing here. Otherwise each registry's types are filtered to
        // those whose required level equals the given level, and each group goes to the loader as
        // its own batch.
        if (!ZooConfig.offline) {
            IdFilterPredicate filter = new IdFilterPredicate(this,
                    level);
            preloadAssetNames(Collections2.filter(AnimalTypeFactory
                    .getInstance().getAllAnimalTypes(), filter));

            preloadAssetNames(Collections2.filter(
                    ObjectTypeRegistry.getInstance().listTreeTypes(), filter));
            preloadAssetNames(Collections2.filter(
                    ObjectTypeRegistry.getInstance().listStructureTypes(), filter));
            preloadAssetNames(Collections2.filter(DecorationTypeRegistry
                    .getInstance().getAllTypes(), filter));
        }
    }

    private void preloadAssetNames(
            Collection<? extends AssetNameProvider> objectTypes) {
        // Gathers every name from every provider; an empty collection still ends in one preload
        // call with an empty list.
        ArrayList<String> assetNames = new ArrayList<String>();
        Iterator<? extends AssetNameProvider> iterator = objectTypes
                .iterator();
        while (iterator.hasNext()) {
            for (String str : iterator.next().getAssetNames()) {
                assetNames.add(str);
            }
        }

        // Passing through a HashSet drops duplicate names and also loses their order.
        ArrayList<String> uniqueNames = new ArrayList<String>(
                new HashSet<String>(assetNames));

        ResourceLoader.getInstance().preload(uniqueNames);
    }

    private void preloadStaticAssets() {
        preloadAssetNames(AvatarType.getAllTypes());
        preloadAssetNames(BoatTypeRegistry.getInstance().getBoatTypes());
        preloadAssetNames(AchievementLoader.getInstance().getAll());
    }

    /**
     * Sets the loaders up and starts preloading.
     */
    public void start() {
        long start = System.currentTimeMillis();
        preloadStaticAssets();
        // The bound is inclusive of level + 1, so a player at level 3 preloads levels 1, 2, 3 and
        // 4, one level ahead.
        for (int i = 1; i <= progress.getLevel() + 1; i++) {
            preloadAssetsForLevel(i);
        }
        Logger.logDebugMessage(
                "assetPreload",
                "asset preload preparation runtime (ms): "
                        + (System.currentTimeMillis() - start));
        // Registered last, so level changes are watched only after the initial preload has been
        // queued.
        progress.addObserver(new PreloadObserver(this));
    }

}
