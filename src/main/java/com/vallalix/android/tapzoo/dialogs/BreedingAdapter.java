/*
 * Shop list adapter for breeding animals. It filters the types through
 * PurchaseEligibilityPredicate, orders them with AnimalTypeComparator and answers
 * ShopAdapterBase's hooks with breeding values. Each override casts the AnimalItem to AnimalType
 * and delegates to a breeding helper. Prices are therefore breeding costs and limits are breed
 * maxima. The experience line shows the breeding time, and purchase is allowed only when the
 * animal's cage on the grid can take more.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.List;

public class BreedingAdapter extends ShopAdapterBase {

	public BreedingAdapter(List<AnimalType> data, LayoutInflater inflater,
			PlayerState player, GameGrid grid,
			AchievementManager achievementManager) {
		// The list is filtered once, at construction; types that fail the eligibility check never
		// appear.
		super(CollectionUtil.filter(data, new PurchaseEligibilityPredicate(player,
				grid, achievementManager)), inflater, player, grid,
				new AnimalTypeComparator(player, grid));

		this.breedRules = grid;
	}
	
	/**
	 * Grid used for stock counts and cage lookups; it is the same grid passed to the superclass.
	 */
	private GameGrid breedRules;	

	protected CurrencyAmount breedingCost(AnimalType item) {
		return item.getBreedingCost();
	}

	protected int ownedCount(AnimalType item) {
		return item.getStockCount(breedRules, player);
	}

	protected int maxCount(AnimalType item) {
		return item.getMaxToBreed();
	}

	protected String maxedOutText(AnimalType item) {
		return "Max owned - Cannot breed any more";
	}

	protected String requirementText(AnimalType item) {
		// Breeding needs a pair: with 0 or 1 owned the subtitle reads "Need 2 to breed", and from
		// 2 on it is empty.
		int count = item.getStockCount(breedRules, player);
		if (count < 2) {
			return "Need 2 to breed";
		} else {
			return "";
		}
	}

	@Override
	protected CurrencyAmount getPrice(AnimalItem item) {
		return breedingCost((AnimalType) item);
	}

	@Override
	protected int getOwnedCount(AnimalItem item) {
		return ownedCount((AnimalType) item);
	}

	@Override
	protected int getLimit(AnimalItem item) {
		return maxCount((AnimalType) item);
	}

	@Override
	protected String getExperienceText(AnimalItem item) {
		return durationText((AnimalType) item);
	}

	@Override
	protected String getSubtitle(AnimalItem item) {
		return requirementText((AnimalType) item);
	}

	@Override
	protected String getMaxOwnedText(AnimalItem item) {
		return maxedOutText((AnimalType) item);
	}

	@Override
	protected boolean canPurchase(AnimalItem item) {
		return canBreedMore((AnimalType) item);
	}

	protected String durationText(AnimalType item) {
		// Uses the type's feeding minutes as the breeding time, formatted by TimeFormat after the
		// "Breed in " prefix.
		return "Breed in "
				+ TimeFormat.formatMinutes(item.getFeedingMinutes());
	}

	protected boolean canBreedMore(AnimalType animalItem) {
		AnimalCage cage = breedRules.findCage(animalItem);

		// A type with no cage on the grid cannot be bred; otherwise the cage decides from the
		// player's state.
		if (cage == null) {
			return false;
		}

		return cage.canBuyMore(player);
	}
}
