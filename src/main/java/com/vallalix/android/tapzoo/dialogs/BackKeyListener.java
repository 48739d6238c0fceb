/*
 * Key listener installed by KeyAwareDialogBuilder that consumes the menu key and passes every
 * other key on.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final KeyAwareDialogBuilder dialog;

	BackKeyListener(KeyAwareDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Returning true marks the menu event as handled; false leaves other keys, back included,
		// to default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		
		return false;
	}
}
