/*
 * Finishes the current egg at once. It deducts the prorated cost, records the expedite, resets the
 * job and posts ExpediteDoneRunnable to the main thread to update the views.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.util.Logger;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ExpediteTask implements GLResourceHelper.GLResourceTask {
	ExpediteTask(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;
	@Override
	public void perform(GL10 gl) {
		Logger.logDebugMessage("Crossbreeding", "expedited");
		// The cost is computed here, before reset, while the job still reports its remaining time.
		CurrencyAmount price = owner.speedupCost();
		owner.player.deductAmount(price);
		Analytics.getInstance().recordExpedite(price,
				owner.getCurrentSlot().getJob().getAnimal().getName());
		owner.getCurrentSlot().getJob().reset();
		ZooActivity.postOnMain(new ExpediteDoneRunnable(this));
	}
}
