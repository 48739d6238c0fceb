/*
 * Passes a villager model's change notifications to its sprite, which resyncs its state and, while
 * the villager is active, its animation.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.model.AnimalBehavior;

class AvatarChangeListener implements ChangeListener {
    final VillagerSprite avatar;
    private final AnimalBehavior state;

    public AvatarChangeListener(VillagerSprite villagerSprite,
            AnimalBehavior villager) {
        avatar = villagerSprite;
        state = villager;
    }

    @Override
    public void notifyChanged() {
        avatar.refresh(state);
        // refresh runs first so that a fresh activation is repositioned before the animation is
        // chosen.
        if (state.isActive()) {
            avatar.updateAnimation();
        }
    }
}
