/*
 * Redraws the reward node from its own current animal item each time a change is reported.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.listener.ChangeListener;

class ChangeForwarder implements ChangeListener {
    final AnimalRewardNode node;

    ChangeForwarder(AnimalRewardNode animalRewardNode) {
        node = animalRewardNode;
    }

    @Override
    public void notifyChanged() {
        node.refresh(node.getAnimalItem());
    }
}
