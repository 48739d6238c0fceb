package com.vallalix.android.tapzoo.touch;

/**
 * Touch action of a menu button; the touch router runs it, which presses the button.
 */
public abstract class ButtonAction implements Runnable {

    public abstract void onPress();

    @Override
    public void run() {
        // Lets the router treat any button as a Runnable; subclasses only write onPress.
        onPress();
    }
}
