/*
 * Opens the Amazon achievements overlay when the achievements dialog's Amazon button is tapped,
 * with taps throttled by ThrottledViewClickListener.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

import com.vallalix.android.tapzoo.model.AmazonAchievementsHelper;

class AmazonClickListener extends ThrottledViewClickListener {
	final AchievementsDialog owner;

	AmazonClickListener(AchievementsDialog achievementsDialog) {
		this.owner = achievementsDialog;
	}

	@Override
	public void onViewSelected(View v) {
		AmazonAchievementsHelper.showAchievementsOverlay2();
	}
}
