/*
 * Guarded task that logs that the structure layer has loaded, disables the zoo overlay, turns
 * touch dispatch back on, and then hands the activity's current intent to its notification
 * handling.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.events.CCTouchDispatcher;

import com.vallalix.android.tapzoo.util.Logger;

class StructureLoadedTask extends ShutdownGuardRunnable {
    final ZooActivity owner;

    StructureLoadedTask(ZooActivity owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void execute() {
        Logger.logDebugMessage("lifecycle",
                "structure layer loaded, hiding splash screen");
        owner.disableZooOverlay();
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
        owner.handleNotificationIntent(owner.getIntent());
    }

}
