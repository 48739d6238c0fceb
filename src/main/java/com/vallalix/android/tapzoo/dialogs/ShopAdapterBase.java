/*
 * Shared row binding for animal shop lists. On top of the base purchasable row it fills a harvest
 * line and toggles the crossbreeding and limited-time-offer icons. The AnimalItem overloads cast
 * to AnimalType, so every item given to this adapter must be an AnimalType. Subclasses may
 * override the harvest text, its visibility and the label.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedingRegistry;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.Comparator;
import java.util.List;

public abstract class ShopAdapterBase extends PurchasableListAdapter {

	public ShopAdapterBase(List items, LayoutInflater inflater,
			PlayerState repository, GameGrid grid, Comparator c) {
		super(items, inflater, repository, grid, c);
	}
	
	public View bindView(AnimalType animal, View view, ViewGroup parent) {
		View row = super.bindView(animal, view, parent);
		TextView playtime = (TextView) row.findViewById(R.id.periodic_harvest);
		playtime.setText(getHarvestText(animal));
		// INVISIBLE keeps the harvest line's space in the row, while the two icons below use GONE
		// and give up theirs.
		playtime.setVisibility(
				isHarvestVisible(animal) ? View.VISIBLE : View.INVISIBLE);

		View partnerFlag = row
				.findViewById(R.id.crossbreedable_icon);
		partnerFlag
				.setVisibility(CrossbreedingRegistry.getInstance().hasPartners(
						animal) ? View.VISIBLE : View.GONE);

		View limitedTimeOffer = row
				.findViewById(R.id.limited_time_offer_icon);
		limitedTimeOffer.setVisibility(
				animal.hasLimitedOffer() ? View.VISIBLE : View.GONE);
		return row;
	}

	@Override
	public View bindView(AnimalItem item, View view, ViewGroup parent) {
	    return bindView((AnimalType)item,view,parent);
	}
	
	@Override
	protected String getDisplayName(AnimalItem item) {
	    return getLabelWithCount((AnimalType)item);
	}
	
	protected String getHarvestText(AnimalType animal) {
		// Yields of 120 coins and 15 xp give "Collect 120 <coin name> and 15 xp every <grow
		// time>", with both numbers formatted by TimeFormat.
		return "Collect "
				+ TimeFormat.formatInteger(animal.getCoinYield())
				+ " "
				+ Currency.coins.names.fourth
				+ " and "
				+ TimeFormat.formatInteger(animal.getXpYield())
				+ " xp every "
				+ animal.getFormattedGrowTime();
	}

	protected boolean isHarvestVisible(AnimalType animal) {
		// By default the harvest line is shown for every animal.
		return true;
	}

	protected String getLabelWithCount(AnimalType animal) {
		AnimalCage cage = gameGrid.getCage(animal);
		// A grid cage holding 3 animals turns "Lion" into "Lion  (3 Owned)"; with no cage, the
		// plain name is used.
		String result = (cage != null) ? "  (" + cage.getAnimalCount()
				+ " Owned)" : "";
		return animal.getName() + result;
	}
}
