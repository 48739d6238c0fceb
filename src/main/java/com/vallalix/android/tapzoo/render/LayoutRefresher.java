/*
 * Grid listener that recomputes the scene's camera bounds and resets the view whenever the grid
 * reports a change.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.ListenerAdapter;

class LayoutRefresher extends ListenerAdapter {
    final ZooScene2 scene;

    LayoutRefresher(ZooScene2 zooScene2) {
        scene = zooScene2;
    }

    @Override
    public void onGridChanged() {
        scene.refreshLayout();
    }
}
