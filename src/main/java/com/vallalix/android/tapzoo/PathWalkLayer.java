/*
 * Layer of walker sprites, one per player item, that loop around a rectangular path drawn outside
 * the map bounds. The layer rebuilds whenever the grid reports a path change or the player state
 * refreshes. Each rebuild goes through GLResourceHelper, so sprites are created in
 * PathSpriteLoader.perform. A walking sprite repeats a sequence of turn-then-move steps that
 * starts and ends at ORIGIN.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.render.WalkerSprite;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.GLResourceHelper;

public class PathWalkLayer extends CCLayer {
    /**
     * Start and end point of every loop; computePath appends it last so the repeat closes
     * seamlessly.
     */
    public static final GridPoint ORIGIN = new GridPoint(5, -7);
    private final GameGrid gameData;
    final PlayerState farmModel;

    public PathWalkLayer(GameGrid gameData, PlayerState farmModel) {
        this.gameData = gameData;
        this.farmModel = farmModel;
        // Both listeners are registered before the first rebuild and are not removed in this
        // class.
        gameData.addListener(new PathRefreshListener(this));
        farmModel.addRefreshable(new PathChangeListener(this));

        rebuildSprites();
    }

    /**
     * Leg duration in seconds is half the grid distance, so a 10-unit leg takes 5 seconds.
     */
    private float halfDistance(GridPoint a, GridPoint b) {
        return a.distanceTo(b) * 0.5f;
    }

    final void playIdle(final WalkerSprite w) {
        w.playSail();
    }

    /**
     * A fresh path is computed for every sprite, using the bounds current at that moment.
     */
    final void startWalk(final WalkerSprite w) {
        CCAction action = buildWalkAction(w);
        w.getSprite().runAction(action);
    }

    /**
     * The first leg runs from ORIGIN to path[0], and each later leg is a turn followed by a move.
     * computePath always returns at least one corner plus ORIGIN, so path.get(0) exists.
     */
    private CCAction buildWalkAction(final WalkerSprite w) {
        List<GridPoint> path = computePath();

        // move from origin to first point on path
        GridPoint last = ORIGIN;
        GridPoint current = path.get(0);
        ArrayList<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();
        float seconds = halfDistance(last, current);
        actions.add(CCMoveTo.action(seconds, current.toPoint()));
        last = current;

        // follow each point on path
        for (int i = 1; i < path.size(); ++i) {
            current = path.get(i);
            seconds = halfDistance(last, current);
            actions.add(new MoveStepAction(this, w, directionBetween(last, current)));
            actions.add(CCMoveTo.action(seconds, current.toPoint()));
            last = current;
        }

        // The first turn is placed at the head of the sequence so the sprite faces along ORIGIN to
        // path[0] before its first move.
        return CCRepeatForever.action(CCSequence.actions(new MoveStepAction(
                this, w, directionBetween(ORIGIN, path.get(0))), actions
                .toArray(new CCFiniteTimeAction[actions.size()])));
    }

    protected void rebuildSprites() {
        GLResourceHelper.sharedHelper().perform(new PathSpriteLoader(this));
    }

    /**
     * The values are taken from the bounds exactly as named. Most corners sit 5 (2 + 3) beyond
     * them; the last corner's x is only 2 beyond. For example, with 20, 30, 0 and 0 the path is
     * (-7,-7), (-7,25), (5,25), (5,5), (35,5), (32,-7), then ORIGIN (5,-7). The LinkedHashSet
     * drops corners equal to an earlier one while keeping their order.
     */
    protected List<GridPoint> computePath() {
        LinkedHashSet<GridPoint> path = new LinkedHashSet<GridPoint>();
        int minY = gameData.getBounds().getMapHeight();
        int maxX = gameData.getBounds().getMapWidth();
        int maxY = gameData.getBounds().getMinWidth();
        int minX = gameData.getBounds().getMinHeight();

        path.add(new GridPoint(-7, -7));
        path.add(new GridPoint(-7, minY + 2 + 3));
        path.add(new GridPoint(maxY + 2 + 3, minY + 2 + 3));
        path.add(new GridPoint(maxY + 2 + 3, minX + 2 + 3));
        path.add(new GridPoint(maxX + 2 + 3, minX + 2 + 3));
        path.add(new GridPoint(maxX + 2, -7));

        ArrayList<GridPoint> pathList = new ArrayList<GridPoint>(path);
        pathList.add(ORIGIN);
        return pathList;
    }

    /**
     * A change in y takes priority: an increase gives west and a decrease gives east. Otherwise an
     * increase in x gives north, and anything else gives south, identical points included. For
     * example, (-7,-7) to (-7,25) gives west.
     */
    protected Direction directionBetween(GridPoint last, GridPoint current) {
        if (last.y < current.y) {
            return Direction.west;
        } else if (last.y > current.y) {
            return Direction.east;
        } else {
            if (last.x < current.x) {
                return Direction.north;
            } else {
                return Direction.south;
            }
        }
    }
}
