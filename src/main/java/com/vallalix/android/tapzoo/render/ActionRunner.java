/*
 * When the animation cache reports a task finished, runs the action that task builds on the reward
 * view's sprite. prepareAndSubscribe hands this runner to the cache.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.animation.AnimationTask;
import com.vallalix.android.tapzoo.animation.TaskListener;

/** Runs the action on the view's sprite. */
class ActionRunner implements TaskListener {
    final CoinRewardView view;

    ActionRunner(CoinRewardView coinRewardView) {
        view = coinRewardView;
    }

    @Override
    public void onTaskFinished(AnimationTask task) {
        view.getSprite().runAction(task.createAction());
    }
}
