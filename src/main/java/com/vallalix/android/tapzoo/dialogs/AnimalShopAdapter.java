/*
 * Shop list adapter for animal types. The constructor filters the list through AnimalFilter and
 * sorts it with PurchasableComparator, and the base class calls the overridden hooks for subtitle,
 * price, availability and experience text. Rows showing a purchasable limited offer are tracked in
 * viewToAnimal, so refreshTicking can rebind only their countdown text on each clock tick.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.iap.IapManager;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalAvailability;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AnimalShopAdapter extends ShopAdapterBase {
  /**
   * Maps each tracked row view to its limited-offer animal; a recycled view loses its entry before
   * rebinding, so it never keeps an old animal.
   */
  Map<View, AnimalType> viewToAnimal = new HashMap<View, AnimalType>(10);

  private GameGrid shopState;
  
  public AnimalShopAdapter(List<AnimalType> animals, LayoutInflater inflater,
      PlayerState player, GameGrid state, AchievementManager checker) {
    super(CollectionUtil.filter(animals, new AnimalFilter(state, player, checker)), inflater,
        player, state,
        new PurchasableComparator<AnimalType>(player));
    this.shopState = state;
  }
  
  @Override
  public View bindView(AnimalType item, View oldView, ViewGroup parent) {
    View view = super.bindView(item, oldView, parent);
    // A recycled view drops its old mapping first and is added back only if the new item is a
    // limited offer the player can buy.
    if (oldView != null) {
      viewToAnimal.remove(oldView);
    }
    if (item.hasLimitedOffer() && canPurchase(item)) {
      viewToAnimal.put(view, item);
    }
    return view;
  }

  @Override
  protected String getSubtitle(AnimalItem item) {
    return unmetRequirementText((AnimalType) item);
  }

  void refreshTicking() {
    for (Map.Entry<View, AnimalType> entry : viewToAnimal.entrySet()) {
      AnimalType item = entry.getValue();
      bindPitchText(entry.getKey(), item);
    }
  }
  
  /**
   * Animals already bought through in-app purchase show a zero price; all others show their sell
   * price.
   */
  protected CurrencyAmount resolveIcon(AnimalType item) {
    return IapManager.getInstance().hasPurchase(item.getName()) ?
        CurrencyAmount.ZERO :
          item.getSellPrice();
  }
  
  /**
   * An animal is available when it is a limited offer, when the player has unlocked the slot for
   * one more cage, or when a cage for it already exists. For example, with 3 cages, slot 4 must be
   * unlocked.
   */
  protected boolean isAvailable(AnimalType item) {
    return item.hasLimitedOffer() ||
        player.hasUnlockedSlot(shopState.getCageCount() + 1) ||
        shopState.findCage(item) != null;
  }
  
  /**
   * Countdown text is shown for date-limited animals and for level-limited animals with an active
   * offer; all others fall back to the base experience text.
   */
  protected String describeAvailability(AnimalType item) {
    return ((item.getAvailabilityMode() != AnimalAvailability.DATE) &&
            ((item.getAvailabilityMode() != AnimalAvailability.LEVEL) ||
                 (!item.isOfferActive()))) ?
        super.getExperienceText(item) : getTimeLeftText(item);
  }
  
  protected String unmetRequirementText(AnimalType item) {
    return "Need more staff";
  }

  @Override
  protected String getExperienceText(AnimalItem item) {
    return describeAvailability((AnimalType) item);
  }

  @Override
  protected boolean hasExperience(AnimalItem item) {
    return isAvailable((AnimalType) item);
  }

  @Override
  protected CurrencyAmount getPrice(AnimalItem item) {
    return resolveIcon((AnimalType) item);
  }
  
  public String getTimeLeftText(AnimalType item) {
    long timeLeft;
    if (item.getAvailabilityMode() == AnimalAvailability.DATE) {
      long now = Clock.getTimeInMillis();
      timeLeft = item.getEndDate().getTime() - now;
    } else {
      // Level-limited offers take their expiry from the level offer entry in the database.
      timeLeft = (TapZooDatabaseHelper.getInstanceWithoutContext()
          .getLevelLtoEntry(item).getExpireTime()) - Clock.getTimeInMillis();
    }

    // Negative time clamps to zero. At 86,400,000 ms (one day) or more, the coarse form gets whole
    // minutes, for example 1440 for exactly one day; below that, 90,000 ms gives the clock form of
    // 90 seconds.
    timeLeft = timeLeft >= 0 ? timeLeft : 0;
    // one day or more left: show the coarse form
    return (timeLeft >= 86400000L) ?
        "Gone in " +
            TimeFormat.formatMinutesCoarse((int) (timeLeft / 60000)) + "!" :
        "Time left to buy: " + TimeFormat.formatClock(timeLeft / 1000);
  }
}
