/*
 * On each model change, moves the reward view to the model's position and rechecks coin
 * visibility, skipping views whose sprite is null.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.listener.ChangeListener;

class CoinViewRefresher implements ChangeListener {
    final CoinRewardView view;

    CoinViewRefresher(CoinRewardView coinRewardView) {
        view = coinRewardView;
    }

    @Override
    public void notifyChanged() {
        if (view.getSprite() != null) {
            view.syncPosition();
            view.updateVisibility();
        }
    }
}
