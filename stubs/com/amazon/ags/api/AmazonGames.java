// Stand-in for Amazon GameCircle (com.amazon.ags.api), written from the game's calls.
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;

public interface AmazonGames {
    AchievementsClient getAchievementsClient();
}
