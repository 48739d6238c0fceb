/*
 * Makes a cocos node touchable: a touch inside the visible node's bounding box runs every
 * registered action in the order added and reports the touch as handled.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.TouchDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class NodeTouchHandler implements TouchDelegate {
    final private List<Runnable> handlerActions = new ArrayList<Runnable>();
    private CCNode node;

    public NodeTouchHandler(CCNode node) {
        this.node = node;
    }

    @Override
    public boolean containsPoint(CGPoint location) {
        // A null or hidden node never contains a point, so it handles no touches.
        return node != null && node.getVisible() && node.getBoundingBox().contains(
                location.x, location.y);
    }

    @Override
    public void addAction(Runnable action) {
        // The action runs on every touch inside the node.
        handlerActions.add(action);
    }

    @Override
    public boolean handleTouch(CGPoint location) {
        if (containsPoint(location)) {
            // Loops over a copy, so an action can add or remove actions while running without
            // breaking the iteration.
            Iterator<Runnable> it = getHandlerActions().iterator();
            while (it.hasNext()) {
                Runnable r = it.next();
                r.run();
            }
            // Returns true even when no actions are registered.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void removeAction(Runnable action) {
        // Removes one equal entry; an action added twice stays registered once and still runs.
        handlerActions.remove(action);
    }

    public List<Runnable> getHandlerActions() {
        return new ArrayList<Runnable>(handlerActions);
    }
    
    @Override
    public String toString() {
        return new StringBuilder().append("Bounding rect: ").append(
                (node == null) ? "null" : node.getBoundingBox()).append(
                ", handlerActions of class ").append(
                        handlerActions.getClass().getName()).toString();
    }
}
