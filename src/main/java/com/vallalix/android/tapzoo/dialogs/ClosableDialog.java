/*
 * Dialog base that swallows the menu key and, when stopped, clears image and background drawables
 * from the focused view's tree.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalix.android.tapzoo.util.ErrorReporter;

public class ClosableDialog extends Dialog {

	public ClosableDialog(Context context) {
		super(context);
	}

	public ClosableDialog(Context context, int theme) {
		super(context, theme);
	}

	protected ClosableDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Recursively releases the drawables held by the given view tree.
	 */
	private void clearViews(View v) {
		// Recurses through ViewGroups, nulls ImageView images and clears every visited view's
		// background; any Throwable is passed to ErrorReporter instead of escaping onStop.
		if (v != null) {
			try {
				if (v instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) v;
					for (int i = 0; i < vg.getChildCount(); i++) {
						View child = vg.getChildAt(i);

						clearViews(child);
					}
				} else if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;

					iv.setImageDrawable(null);
				}

				v.setBackgroundDrawable(null);
			} catch (Throwable t) {
				ErrorReporter.handle(t);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) { // prevent the usual menu from
												// "Popping Up"
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		// Only the focused view's subtree is cleared; with no focused view getCurrentFocus returns
		// null and nothing is cleared.
		View v = getCurrentFocus();

		clearViews(v);
	}
}
