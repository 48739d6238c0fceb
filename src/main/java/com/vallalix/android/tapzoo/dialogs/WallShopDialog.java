/*
 * Shop panel for walls. ItemListPanel receives the three purchase Runnables plus null as its last
 * argument. This class supplies the wall list from DecorationTypeRegistry and the walls title bar
 * art.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.DecorationTypeRegistry;
import com.vallalix.android.tapzoo.model.GameObjectType;

import java.util.List;

public class WallShopDialog extends ItemListPanel {

	
	public WallShopDialog(ZooActivity context,
			Runnable purchaseByItem,
			Runnable purchaseCurrency,
			Runnable showIAPPurchaseComplete) {
		super(context, purchaseByItem, purchaseCurrency, showIAPPurchaseComplete, null);
	}

	@Override
	protected List<GameObjectType> getItems() {
		// The list is fetched from the registry on every call.
		return DecorationTypeRegistry.getInstance().getWalls();
	}

	@Override
	protected int getTitleBarBackground() {
		return R.drawable.walls;
	}
	
}
