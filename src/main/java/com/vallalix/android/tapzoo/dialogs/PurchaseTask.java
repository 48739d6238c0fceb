/*
 * Carries out a tree placement as a GL resource task. perform hands the item and its ItemPlacement
 * to the shop's ZooTouchLayer, together with a TreePurchaseCallback that records the purchase.
 */
package com.vallalix.android.tapzoo.dialogs;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.model.ObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class PurchaseTask implements GLResourceHelper.GLResourceTask {
	final TreeItemClickListener parent;
	final ObjectType item;
	final ItemPlacement purchase;

	PurchaseTask(TreeItemClickListener parent, ObjectType item,
			ItemPlacement purchase) {
		this.parent = parent;
		this.item = item;
		this.purchase = purchase;
	}

	@Override
	public void perform(GL10 gl) {
		// A new callback is made per task; it reaches the shop dialog through this task's parent
		// listener.
		TreePurchaseCallback purchaseCallback = new TreePurchaseCallback(this);
		
		parent.owner.purchaser.placeItem(item, purchaseCallback, purchase);
	}
}
