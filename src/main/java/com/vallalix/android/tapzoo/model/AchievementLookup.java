/*
 * Adapts AchievementLoader.getById to Guava's Function so getPrerequisites can map ids to
 * definitions lazily; an unknown id maps to null.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Function;

class AchievementLookup implements Function<String, Achievement3> {
    final Achievement3 achievement;
    final AchievementLoader loader;

    AchievementLookup(Achievement3 achievement, AchievementLoader loader) {
        this.achievement = achievement;
        this.loader = loader;
    }

    @Override
    public Achievement3 apply(String from) {
        Achievement3 parent = loader.getById(from);
        return parent;
    }
}
