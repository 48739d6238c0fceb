/*
 * Refreshable that PathWalkLayer registers on PlayerState, so each refresh rebuilds all walker
 * sprites.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Refreshable;

class PathChangeListener implements Refreshable {
    final PathWalkLayer owner;

    PathChangeListener(PathWalkLayer owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.rebuildSprites();
    }
}
