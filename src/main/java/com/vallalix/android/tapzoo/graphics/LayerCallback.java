package com.vallalix.android.tapzoo.graphics;

/**
 * Run once by the zoo touch layer on its next frame.
 */
public interface LayerCallback {
    /**
     * Called once, on the layer's next frame, with no arguments.
     */
    void onCallback();
}
