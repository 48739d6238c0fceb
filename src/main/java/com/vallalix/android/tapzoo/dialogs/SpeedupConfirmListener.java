/*
 * Handles the Yes button of the speed-up prompt. It expedites if the player can pay the current
 * prorated cost, otherwise it offers more of that currency.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.CurrencyAmount;

class SpeedupConfirmListener extends DialogClickAdapter {
	SpeedupConfirmListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}
	final CrossbreedingDialog owner;
	@Override
	public void onAction(DialogInterface dialog) {
		// The cost is recomputed here, so it may be lower than the amount shown in the prompt.
		CurrencyAmount price = owner.speedupCost();
		if (owner.player.canAffordAmount(price)) {
			owner.expedite();
		} else {
			new PurchaseConfirmation(
							owner.activity,
							"You don't have enough " + price.getCurrency().names.fourth
									+ " to instantly finish crossbreeding. Would you like to get more "
									+ price.getCurrency().names.fourth + "?", owner.player, owner.session,
							owner.iapHelper).open();
		}
	}
}
