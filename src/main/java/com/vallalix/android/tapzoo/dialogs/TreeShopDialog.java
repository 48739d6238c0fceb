/*
 * Tree shop dialog built on PurchasableListDialog; it supplies the title, the title bar art, a
 * HarvestAdapter over the registry's tree types and a TreeItemClickListener. The listener reads
 * this dialog's player, wallet, billing, activity, purchaser and gameSource to place a bought
 * tree. The short constructor takes every dependency from the ZooActivity; the long one takes them
 * directly.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;

public class TreeShopDialog extends
		PurchasableListDialog<ObjectType> {

	/**
	 * Touch layer whose placeItem PurchaseTask calls to place the bought tree.
	 */
	final ZooTouchLayer purchaser;
	/**
	 * Supplies the game grid used for the adapter's filter and for each ItemPlacement.
	 */
	final GridObjectLayer gameSource;
	
	
	public TreeShopDialog(ZooActivity context, Runnable easyPurchase,
			Runnable showIAPDialog,
			Runnable showIAPPurchaseComplete,
			ObjectType polledItem) {
		this(context, context.getPlayer(),
				context.getCurrencySale(),
				context.getIapManager(), easyPurchase, showIAPDialog, context.getTouchLayer(), 
				context.getBuildings(), showIAPPurchaseComplete,
				polledItem);
	}
	
	public TreeShopDialog(ZooActivity context,
			PlayerState player,
			TimedBoostTracker wallet,
			PurchaseListener billing,
			Runnable easyPurchase,
			Runnable showIAPDialog,
			ZooTouchLayer purchaser,
			GridObjectLayer gameSource2,
			Runnable showIAPPurchaseComplete,
			ObjectType polledItem) {
		// The three Runnables go to the superclass as one list in this order: easy purchase, IAP
		// dialog, IAP purchase complete.
		super(context, player, gameSource2.getGameGrid(), wallet, billing, 
				Lists.newArrayList(easyPurchase, showIAPDialog, showIAPPurchaseComplete), polledItem);
		
		this.purchaser = purchaser;
		this.gameSource = gameSource2;
		
		setTitle("Trees");
	}
	
	@Override
	protected int getTitleBarBackground() {
		return R.drawable.trees;
	}

	@Override
	protected PurchasableListAdapter createAdapter() {
		// Each call builds a new adapter, filtering tree types against the grid's current counts
		// and ordering them with a PurchasableComparator for the player.
		return new HarvestAdapter(
				ObjectTypeRegistry.getInstance().listTreeTypes(),
				getLayoutInflater(), player,
				new PurchasableComparator<ObjectType>(player),
				gameSource.getGameGrid());		
	}
	
	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new TreeItemClickListener(this);
	}
}
