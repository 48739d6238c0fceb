package com.vallalix.android.tapzoo;

import org.cocos2d.events.CCTouchDispatcher;

import com.vallalix.android.tapzoo.util.Logger;

class StructureLoadedTask extends ShutdownGuardRunnable {
    final ZooActivity activity6;

    StructureLoadedTask(ZooActivity activity6, ZooActivity activity) {
        super(activity);
        this.activity6 = activity6;
    }

    @Override
    public void execute() {
        Logger.logDebugMessage("lifecycle",
                "structure layer loaded, hiding splash screen");
        // The overlay is hidden before touch dispatch is re-enabled. Only after that is the
        // launching intent handled, so notification actions find a ready scene.
        activity6.disableZooOverlay();
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
        activity6.handleNotificationIntent(activity6.getIntent());
    }

}
