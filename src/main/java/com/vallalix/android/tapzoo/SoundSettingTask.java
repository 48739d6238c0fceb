/*
 * Main-thread step of a speaker tap; execute writes the requested music flag to the HUD's sound
 * controller, which the HUD observes through onFlagsChanged.
 */
package com.vallalix.android.tapzoo;

class SoundSettingTask extends ShutdownGuardRunnable {
    final ZooHudLayer gameScreen;
    final boolean enabled;

    SoundSettingTask(ZooHudLayer gameScreen,
            ZooActivity activity,
            boolean enabled) {
        super(activity);
        this.gameScreen = gameScreen;
        this.enabled = enabled;
    }

    @Override
    public void execute() {
        gameScreen.soundController.setMusicEnabled(
                enabled);
    }
}
