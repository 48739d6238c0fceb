/*
 * AlertDialog builder that sets a BackKeyListener before delegating to create, so every dialog it
 * builds ignores the menu key.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class KeyAwareDialogBuilder extends AlertDialog.Builder {
	public KeyAwareDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public AlertDialog create() {
		setOnKeyListener(new BackKeyListener(this));

		return super.create();
	}
}
