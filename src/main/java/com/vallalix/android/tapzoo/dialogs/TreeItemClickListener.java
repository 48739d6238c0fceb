/*
 * Handles taps in the tree shop. It builds an ItemPlacement for the tapped type from the shop's
 * player, grid, wallet, activity and billing. If tryPlace succeeds, it closes the shop and queues
 * a PurchaseTask.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.ObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class TreeItemClickListener extends ThrottledItemClickListener {
	final TreeShopDialog owner;

	TreeItemClickListener(TreeShopDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		ObjectType item = (ObjectType) parent.getAdapter().getItem(position);
		
		ItemPlacement purchase = new ItemPlacement(owner.player, owner.gameSource.getGameGrid(), owner.wallet, item, owner.activity, owner.billing);
		// When tryPlace returns false, the dialog stays open and nothing is queued.
		if (purchase.tryPlace()) {
			owner.dismissAndRun();
			
			// The placement itself runs on the GL thread.
			GLResourceHelper.sharedHelper().perform(new PurchaseTask(this, item, purchase));
		}
	}
}
