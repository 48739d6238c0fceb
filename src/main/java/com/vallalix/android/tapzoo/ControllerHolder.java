/*
 * Keeps the activity's current popup layer, cleans up a replaced layer and forwards overlay pops
 * to the current one.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.render.PopupLayer;

public class ControllerHolder {
    private PopupLayer controller;
    private ZooActivity activity;

    public ControllerHolder(ZooActivity activity) {
        this.activity = activity;
    }

    public void setController(PopupLayer controller) {
        // Setting the same layer again does nothing, so a layer that is still current is never
        // cleaned up.
        if (controller != this.controller) {
            PopupLayer oldController = this.controller;
            this.controller = controller;
            if (oldController != null) {
                oldController.cleanup();
            }
        }
    }

    public PopupLayer getController() {
        return controller;
    }

    /**
     * The field starts null, so a layer must be set before this is called.
     */
    public boolean popOverlay() {
        return controller.popOverlay();
    }
}
