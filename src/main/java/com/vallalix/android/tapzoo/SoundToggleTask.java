/*
 * Tap action for a speaker sprite: it requests the opposite of its flag, so tapping the "on"
 * sprite turns music off.
 */
package com.vallalix.android.tapzoo;

class SoundToggleTask implements Runnable {
    final ZooHudLayer gameScreen;
    final boolean enabled;

    SoundToggleTask(ZooHudLayer gameScreen,
            boolean enabled) {
        this.gameScreen = gameScreen;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        gameScreen.applySoundSetting(!enabled);
    }
}
