/*
 * Instant cocos2d action that turns a walker sprite to face a fixed direction when a sequence
 * reaches it.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.render.WalkerSprite;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

class MoveStepAction extends CCInstantAction {
    final PathWalkLayer owner;
    private final WalkerSprite s;
    private final Direction step;

    public MoveStepAction(PathWalkLayer owner, WalkerSprite s, Direction step) {
        this.owner = owner;
        this.s = s;
        this.step = step;
    }

    /**
     * start runs each time the enclosing sequence reaches this step, so the sprite turns again on
     * every loop. super.start is called first so the target is set.
     */
    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        s.setDirection(step);
    }
}
