/*
 * Click handler for the error dialog's Continue button; any click just cancels the dialog.
 */
package com.vallalix.android.tapzoo.util;

import android.content.DialogInterface;

class ErrorDialogListener implements
		DialogInterface.OnClickListener {
	final ErrorDialogTask owner;
	ErrorDialogListener(ErrorDialogTask owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
