package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.animation.AnimationCache;
import com.vallalix.android.tapzoo.animation.CompletionCallback;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Runs once a node's animation has stopped: unloads the animation and restores
 * the node's original frame.
 */
class AnimationStopTask implements CompletionCallback {
    final CoinRewardView node;

	AnimationStopTask(CoinRewardView node) {
		this.node = node;
	}

	@Override
	public void run() {
        Logger.logDebugMessage("animation", "stopped " + node.getName());
        // Unloading comes first; the original frame is then restored with its texture reloaded if
        // needed.
        AnimationCache.getInstance().unload(node);
        // The original frame's texture may have been unloaded; reload it
        // before showing the frame again.
        if (!node.originalFrame.getTexture().isLoaded()) {
            Logger.logDebugMessage("animation", "forcing reload of base sprite for " + node.getName());
            node.originalFrame.getTexture().queueLoad();
        }
        // queueLoad only queues the load, so the frame may be shown before its texture is ready.
        node.getSprite().setDisplayFrame(node.originalFrame);
	}
}
