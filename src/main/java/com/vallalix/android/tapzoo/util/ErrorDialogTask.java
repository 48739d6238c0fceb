/*
 * Runnable that shows a cancelable "Exception" dialog on ZooActivity.instance, wrapping the
 * message in fixed reporting instructions; ErrorReporter posts it to the main thread.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.KeyAwareDialogBuilder;

final class ErrorDialogTask implements Runnable {
	final String message;
	ErrorDialogTask(String message) {
		this.message = message;
	}
	@Override
	public void run() {
		final String errorMessage = "There was an exception: " + message
				+ "\n please report this along with any other future errors"
				+ " unless you restart the app."
				+ " The stacktrace will be printed to the error console.";
		new KeyAwareDialogBuilder(ZooActivity.instance)
				.setTitle("Exception").setMessage(errorMessage)
				.setPositiveButton("Continue", new ErrorDialogListener(this))
				.setCancelable(true).show();
	}
}
