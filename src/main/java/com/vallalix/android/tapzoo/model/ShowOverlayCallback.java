/*
 * Handles the reply to a request to show the achievements overlay; an error result is logged and
 * nothing else happens.
 */
package com.vallalix.android.tapzoo.model;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.RequestResponse;
import com.vallalix.android.tapzoo.util.Logger;

final class ShowOverlayCallback implements AGResponseCallback<RequestResponse> {
	@Override
	public void onComplete(final RequestResponse result) {
		if (result.isError()) {
			Logger.logErrorMessage("AGSHelper", "showAchievementsOverlay callback: " + result);
		}
	}
}
