/*
 * Per-frame callback on a node that holds back a villager's move until the villager is active; it
 * marks the node as pending on each tick.
 */
package com.vallalix.android.tapzoo.render;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

class InteractionWaiter implements UpdateCallback {
    final VillagerSprite avatar;
    final CCNode node;
    InteractionWaiter(VillagerSprite villagerSprite, CCNode n) {
        avatar = villagerSprite;
        node = n;
    }

    @Override
    public void update(float dt) {
        avatar.pendingNode = node;
        if (avatar.getAvatarState().isActive()) {
            // Once active, the sprite joins the node directly and the callback unschedules itself,
            // so it finishes after a single move.
            avatar.addToNode(node);
            node.unschedule(this);
        }
    }
}
