/*
 * Concrete zoo scene that callers build with the activity, grid, player state, boost tracker,
 * flags, purchase listener and render mode.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.touch.RenderMode;

/**
 * The zoo scene; all of its behaviour is inherited from {@link ZooScene2}.
 */
public class ZooScene extends ZooScene2 {
    public ZooScene(ZooActivity zooActivity, GameGrid grid,
            PlayerState player, TimedBoostTracker boosts,
            ObservableFlags flags, PurchaseListener listener,
            RenderMode rm) {
        // Passes every argument to the superclass unchanged and in the same order.
        super(zooActivity, grid, player, boosts, flags, listener, rm);
    }
}
