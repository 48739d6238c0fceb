// Stand-in for Amazon GameCircle (com.amazon.ags.api.achievements), written from the game's calls.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

import java.util.Map;

public class GetAchievementsResponse extends RequestResponse {
    private final Map<String, Achievement> achievements;

    public GetAchievementsResponse(boolean error, Object[] userData, Map<String, Achievement> achievements) {
        super(error, userData);
        this.achievements = achievements;
    }

    /** Achievements by id; null when the request failed. */
    public Map<String, Achievement> getAchievementsMap() {
        return achievements;
    }
}
