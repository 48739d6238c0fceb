/*
 * Runs on the GL thread after an achievement completes, in this order: grant its rewards, rerun
 * the manager's update so newly unlocked achievements are found, record the achievement as
 * completed, then notify the manager's callbacks.
 */
package com.vallalix.android.tapzoo.model;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class AchievementRewardTask implements GLResourceHelper.GLResourceTask {
	final AchievementCompleteListener listener;
	final Achievement2 achievement;

	AchievementRewardTask(final AchievementCompleteListener listener, final Achievement2 achievement) {
		this.listener = listener;
		this.achievement = achievement;
	}

	@Override
	public void perform(final GL10 gl) {
		achievement.giveRewards(listener.manager.playerState, listener.grid);
		listener.manager.update();
		listener.manager.addCompleted(achievement);
		listener.manager.notifyCompleted(achievement);
	}
}
