/*
 * GL resource task queued by PathWalkLayer.rebuildSprites. It clears the layer and creates one
 * WalkerSprite per player item, each placed at ORIGIN. An item docked less than 100% of the time
 * loops along the path, and any other item plays its idle sail.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.BoatType;
import com.vallalix.android.tapzoo.render.WalkerSprite;

import java.util.Collection;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class PathSpriteLoader implements GLResourceHelper.GLResourceTask {
    final PathWalkLayer owner;

    PathSpriteLoader(PathWalkLayer owner) {
        this.owner = owner;
    }

    @Override
    public void perform(GL10 gl) {
        // Clearing first stops repeated rebuilds from stacking duplicate sprites.
        owner.removeAllChildren(true);

        Collection<BoatType> items = owner.farmModel.getItems();
        for (final BoatType item : items) {
            WalkerSprite s = new WalkerSprite(item);
            s.setPosition(PathWalkLayer.ORIGIN.toPoint());
            owner.addChild(s.getSprite(), s.getZOrder());

            // For example, 99 walks the path, while 100 stays idle.
            if (item.getPercentageOfTimeDocked() < 100) {
                owner.startWalk(s);
            } else {
                owner.playIdle(s);
            }
        }
    }
}
