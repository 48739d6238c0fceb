/*
 * Closes the achievements dialog on a back-button click; AchievementsDialog attaches it only when
 * back buttons are enabled.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class AchievementsBackClickListener implements View.OnClickListener {
	final AchievementsDialog owner;

	AchievementsBackClickListener(AchievementsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
