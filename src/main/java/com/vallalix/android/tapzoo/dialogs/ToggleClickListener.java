/*
 * Switches the achievements dialog between active and completed views; the flag is flipped before
 * refresh because refresh reads it.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final AchievementsDialog owner;

	ToggleClickListener(AchievementsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showCompleted = !owner.showCompleted;
		owner.refresh();
	}
}
