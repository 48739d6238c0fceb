// Stand-in for Amazon GameCircle (com.amazon.ags.api.achievements), written from the game's calls.
package com.amazon.ags.api.achievements;

public interface Achievement {
    boolean isUnlocked();
}
