/*
 * Opens the animal picker for one selection box. It builds a GameListScreen from the crossbreeding
 * dialog's player, session, purchase listener and scene, along with the box's selection callback
 * and a runnable that closes the dialog when picking ends.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class AnimalSelectDialogProvider extends DialogOpener {
	AnimalSelectDialogProvider(SelectionClickListener parent, ZooActivity activity) {
		super(activity);
		this.parent = parent;
	}
	final SelectionClickListener parent;

	@Override
	public Dialog createDialog(ZooActivity activity) {
		return new GameListScreen(activity, parent.owner.player, parent.owner.session, activity
				.getAchievements(), parent.owner.iapHelper, parent.owner.zooState, parent.selector,
				new SelectDoneRunnable(this));
	}
}
