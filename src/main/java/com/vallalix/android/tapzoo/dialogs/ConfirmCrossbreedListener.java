/*
 * Handles the crossbreed button. It looks up the child of the two chosen parents, asks the player
 * to confirm the cost, and on Yes hands the child to ConfirmCrossbreedPositive.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;
import android.view.View;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedingRegistry;

class ConfirmCrossbreedListener extends ThrottledViewClickListener {
	final CrossbreedingDialog owner;

	ConfirmCrossbreedListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onViewSelected(View parent) {
		// Both leftAnimal and rightAnimal must already be set, since the registry finds the
		// progeny from the pair.
		final AnimalType child = CrossbreedingRegistry.getInstance().findProgeny(owner.leftAnimal, owner.rightAnimal);
		AlertDialog.Builder builder = new KeyAwareDialogBuilder(owner.getContext());
		// The sell price shown here is the same amount that tryCrossbreed checks and deducts.
		builder.setMessage("Would you like to spend " + child.getSellPrice() + " to crossbreed a "
				+ owner.leftAnimal.getName() + " with a " + owner.rightAnimal.getName() + " to produce a "
				+ child.getDisplayName(owner.zooState.getGameGrid()) + "?");
		builder.setPositiveButton(android.R.string.yes, new ConfirmCrossbreedPositive(this, child));
		// A null listener means No simply closes the prompt and changes nothing.
		builder.setNegativeButton(android.R.string.no, null);
		builder.show();
	}
}
