/*
 * Watches the player state and preloads one level ahead whenever the level goes above the last
 * level handled.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.Observer;

class PreloadObserver implements Observer {
    final AssetPreloader preloader;

    PreloadObserver(AssetPreloader assetPreloader) {
        preloader = assetPreloader;
    }

    @Override
    public void onChanged() {
        // After start has loaded up to level + 1, a rise from 3 to 4 preloads level 5 and records
        // 4, so a repeat notice at level 4 does nothing.
        if (preloader.progress.getLevel() > preloader.loadedLevel) {
            preloader.preloadAssetsForLevel(preloader.progress.getLevel() + 1);
            preloader.loadedLevel = preloader.progress.getLevel();
        }
    }
}
