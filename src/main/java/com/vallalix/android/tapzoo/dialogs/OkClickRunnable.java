/*
 * Touch action for the tutorial OK button: while the button is visible, it runs the callback and
 * then unregisters itself from the layer's touch router.
 */
package com.vallalix.android.tapzoo.dialogs;

class OkClickRunnable implements Runnable {
	final TutorialLayer owner;
	final Runnable callback;
	
	OkClickRunnable(TutorialLayer owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// A tap while the button is hidden does nothing and leaves the action registered.
		if (owner.okButton.getVisible()) {
			callback.run();
			owner.touchHandler.removeTouchAction(owner.okButton, this);
		} 
	}
}
