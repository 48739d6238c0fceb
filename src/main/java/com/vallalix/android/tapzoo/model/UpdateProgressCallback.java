/*
 * Handles the reply to an achievement progress update. Errors are logged, and the id is removed
 * from the helper's pending set either way, so a later completion of the same achievement can send
 * again.
 */
package com.vallalix.android.tapzoo.model;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.vallalix.android.tapzoo.util.Logger;

class UpdateProgressCallback implements AGResponseCallback<UpdateProgressResponse> {
	final AmazonAchievementsHelper helper;

	UpdateProgressCallback(final AmazonAchievementsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onComplete(UpdateProgressResponse result) {
		if (result.isError()) {
			Logger.logErrorMessage("AGSHelper", "UPDATE_PROGRESS_CALLBACK: " + result);
		}
		// The userData object contains the achievementId passed in to updateProgress()
		final Object[] userData = result.getUserData();
		// Checks that the user-data array is not empty before reading the id.
		if (userData.length >= 1) {
			helper.pendingUpdates.remove(userData[0]);
		}
	}
}
