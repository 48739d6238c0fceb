/*
 * Grid listener that PathWalkLayer registers, so each path change on the grid rebuilds all walker
 * sprites.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.ListenerAdapter;

class PathRefreshListener extends ListenerAdapter {
    final PathWalkLayer owner;

    PathRefreshListener(PathWalkLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPathChanged() {
        owner.rebuildSprites();
    }
}
