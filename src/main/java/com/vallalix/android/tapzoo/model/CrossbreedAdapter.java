package com.vallalix.android.tapzoo.model;

import android.view.LayoutInflater;
import android.view.View;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.dialogs.ShopAdapterBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Shop list of animals for crossbreeding, either all the candidates or only the partners of one
 * selected animal.
 */
public class CrossbreedAdapter extends ShopAdapterBase {
  private final PlayerState player;
  private final AnimalType selectedAnimal;

	/**
	 * True when the type is locked and the filter has not unlocked it.
	 */
	static boolean isStillLocked(final AnimalType type, final AchievementManager filter) {
		return (type.isLocked() && !filter.isUnlocked(type)) ;
	}

  private static List<AnimalType> filterCrossbreedable(final List<AnimalType> animals,
                                                       final AnimalType selectedAnimal,
                                                       final PlayerState player,
                                                       final AchievementManager filter,
                                                       final GameGrid zoo) {
    // Collections2.filter returns a live view, so it is copied into a new list before it is handed
    // on.
    Collection<AnimalType> filteredAnimals = Collections2.filter(animals, new CrossbreedFilter(filter, zoo, selectedAnimal, player));
    List<AnimalType> result;

    // With no selected animal, every animal that passes the filter is shown.
    if (selectedAnimal == null) {
      result = new ArrayList<AnimalType>(filteredAnimals);
    } else {
      result = new ArrayList<AnimalType>();

      for (AnimalType type: filteredAnimals) {
        // With a selected animal, only types linked with it are kept.
        if (type.isLinkedWith(selectedAnimal))
          result.add(type);
      }
    }
    return result;
  }

  public CrossbreedAdapter(final List<AnimalType> animals, final LayoutInflater inflater, PlayerState player,
                           GameGrid zoo, AchievementManager filter, Comparator<AnimalType> comparator,
                           final AnimalType selectedAnimal) {
    super(filterCrossbreedable(animals, selectedAnimal, player, filter, zoo), inflater, player, zoo, comparator);
    this.player = player;
    this.selectedAnimal = selectedAnimal;
	}

  /** Animals can mate with a list of others. */
  public String describePartners(final AnimalType type) {
    // For partners A, B and C this gives "Cross with A, B or C"; with one partner it gives "Cross
    // with A".
    StringBuilder buf = new StringBuilder(100);
    buf.append("Cross with ");
    List<AnimalType> partners = CrossbreedingRegistry.getInstance().getPartners(type);
    for(int i=0 ; i < partners.size() ; i++) {
      final AnimalType otherType = partners.get(i);
      // The last of two or more names gets " or " in front of it, and every other name after the
      // first gets a comma.
      if (i>0 && i == partners.size()-1) buf.append(" or ");
      else if (i != 0) buf.append(", ");
      buf.append(otherType.getName());
    }
    return buf.toString();
	}

  /** How many of a crossbreeding partner are available in the zoo? */
  protected int getCrossbreedCount(final AnimalType type) {
	return gameGrid.countAnimals(type);
	}

  /** Looks up the progeny of the given type with the selected animal; null if none is selected or found. */
  private AnimalType findPartner(final AnimalType type){
    // This returns the progeny of the pair, not the partner itself, even though the method name
    // says partner.
    return selectedAnimal == null ? null : CrossbreedingRegistry.getInstance().findProgeny(type, selectedAnimal);

  }

  private boolean hasCrossbreedPartner(final AnimalType type) {
    AnimalType partnerType = findPartner(type);
    // True only when the grid already holds at least 2 of the progeny.
    return partnerType != null && getCrossbreedCount(partnerType) >= 2;
	}

  private boolean hasCrossbreedResult(final AnimalType type){
    return gameGrid.findHabitat(type) != null;
  }

	 /** Can a purchase occur currently? */
  protected boolean canCrossbreed(final AnimalType type){
    // Needs the level, a habitat for the type, and fewer than 2 of the progeny in the zoo.
    return player.meetsLevel(type) && hasCrossbreedResult(type) && !hasCrossbreedPartner(type);
	}

	protected void bindCellView(AnimalType type, View convertView) {
	}

  @Override
  protected String getSubtitle(AnimalItem entity) {
    return getNeedMessage((AnimalType) entity);
  }

  @Override
  protected String getMaxOwnedText(AnimalItem entity) {
    return getCantCrossbreedMessage((AnimalType) entity);
  }

  protected boolean isCrossbreedBlocked(AnimalType type) {
    return false;
  }

  @Override
  protected int getLimit(AnimalItem entity) {
    return getSlotLimit((AnimalType) entity);
  }

  @Override protected int getOwnedCount(AnimalItem entity) {
    return getPartnerSlotCount((AnimalType) entity);
	}

	/** Used to specify the reward for buying an item */
  protected String describeReward(AnimalType type) {
    if (hasNoSelectedAnimal() || !hasCrossbreedResult(type))
      return describePartners(type);
    else
      return "Earn " + CrossbreedingRegistry.getInstance().findProgeny(type, selectedAnimal).getExperience() + " experience from crossbreeding";
	}

  private boolean hasNoSelectedAnimal() {
    return selectedAnimal == null;
  }

	/** The text that appears when there are none in stock */
  protected String getNeedMessage(AnimalType type){
	    return "Need 1 to crossbreed. Tap to go to animals menu";
	}

	@Override protected String getExperienceText(AnimalItem entity) {
    return describeReward((AnimalType) entity);
	}
  protected String getCantCrossbreedMessage(AnimalType type) {
    // findPartner can return null when no combination exists, which throws here.
    return "Can't crossbreed another " + findPartner(type).getDisplayName(gameGrid) + ". Use the Nursery.";
	}
	/** Has enough experience to purchase the object and there are available ones to crossbreed */
	@Override protected boolean hasExperience(AnimalItem item) {
		return canCrossbreed((AnimalType) item);
	}

  /** Returns the number of slots available for the partner.
	 * If no partner has been selected, then returns 0. */
  protected int getPartnerSlotCount(AnimalType type) {
	  AnimalType partner = findPartner(type);

	  // With no selected animal or no combination, the count is 0.
	  return partner == null? 0:partner.getStockCount(gameGrid, player);
	}
	/** The slot limit is always 2. */
	protected int getSlotLimit(AnimalType type) {
		return 2;
	}

	protected int getCrossbreedCountFor(AnimalItem entity) {
		return getCrossbreedCount( (AnimalType) entity);
	}

	protected String getDescription(AnimalType type) {
		return describePartners(type);
	}
}
