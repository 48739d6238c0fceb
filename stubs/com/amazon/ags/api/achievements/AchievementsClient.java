// Stand-in for Amazon GameCircle (com.amazon.ags.api.achievements), written from the game's calls.
// The service is not on this device, so each request answers with an error response that
// carries the request's user data.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.RequestResponse;

public class AchievementsClient {
    public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete, Object... userData) {
        return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(true, userData));
    }

    public AGResponseHandle<GetAchievementsResponse> getAchievements() {
        return new AGResponseHandle<GetAchievementsResponse>(new GetAchievementsResponse(true, new Object[0], null));
    }

    public AGResponseHandle<RequestResponse> showAchievementsOverlay() {
        return new AGResponseHandle<RequestResponse>(new RequestResponse(true, new Object[0]));
    }
}
