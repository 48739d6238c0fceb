/*
 * Receives the Amazon games service status. Readiness sets the helper's flag before registering,
 * so the flag is already true for loading and overlay calls; a not-ready status is only logged.
 */
package com.vallalix.android.tapzoo.model;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesStatus;
import com.vallalix.android.tapzoo.util.Logger;

class AmazonServiceCallback implements AmazonGamesCallback {
	final AmazonAchievementsHelper helper;

	AmazonServiceCallback(final AmazonAchievementsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onServiceNotReady(AmazonGamesStatus status) {
		Logger.logErrorMessage("AGSHelper", "onServiceNotReady: " + status);
		if (status == AmazonGamesStatus.SERVICE_NOT_OPTED_IN) {
		}
	}

	@Override
	public void onServiceReady() {
		helper.serviceReady = true;
		helper.register();
	}
}
