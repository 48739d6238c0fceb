/*
 * List adapter for tree types in the shop. It keeps only the types placed fewer times than their
 * maximum. To each row PurchasableListAdapter builds, it adds a line describing that type's
 * collect reward.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.RewardFormatter;

import java.util.Comparator;
import java.util.List;

public class HarvestAdapter
extends
PurchasableListAdapter<ObjectType> {
	public HarvestAdapter(List<ObjectType> data, LayoutInflater inflater,
			PlayerState player, Comparator<ObjectType> sortOrder, GameGrid grid) {
		// Filtering runs once, against the grid's placed counts at construction time.
		super(new HarvestFilter(data).filterAffordable(grid), 
				inflater, player, grid, sortOrder);
	}

	@Override
	public View bindView(ObjectType itemType, View v, ViewGroup parent) {
		// The superclass builds or reuses the row first; the reward text is then set on every bind
		// so a recycled row shows the current type's reward.
		View result = super.bindView(itemType, v, parent);

		TextView periodicReward = (TextView) result
				.findViewById(R.id.periodic_harvest);

		String desc = RewardFormatter.describeCollectReward(itemType);
		periodicReward.setText(desc);

		return result;
	}
}
