/*
 * A list dialog offering animals for sale. Its adapter filters and sorts the animal types for the
 * player, and clicks go to ItemClickHandler. While the dialog is shown, a DialogTickerTask
 * registered with the Clock refreshes the countdown text of limited offers. The DismissListener
 * set in onStart removes that ticker, so ticking starts and stops with the dialog.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.AdapterView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CountdownTimer2;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.render.ZooScene2;

/**
 * Displays available animals for purchase, with purchase icons or available
 * text.
 */
public class AnimalPurchaseDialog extends
    BaseListScreen<AnimalType> {
  final Runnable onPurchased;

  /**
   * Added to the Clock in onStart and removed by DismissListener; each tick rebinds the adapter's
   * limited-offer rows.
   */
  final CountdownTimer2 ticker;

  private final AchievementManager requirementChecker;

  public AnimalPurchaseDialog(ZooActivity activity,
      PlayerState player, TimedBoostTracker boostTracker,
      PurchaseListener billing, ZooScene2 game,
      AchievementManager checker, Runnable onPurchased, AnimalType lastNeighbor) {
    super(activity, player, boostTracker, billing, game, onPurchased, lastNeighbor);
    this.onPurchased = onPurchased;
    this.requirementChecker = checker;
    ticker = new DialogTickerTask(this);
  }

  /**
   * Convenience constructor that takes the player, currency sale tracker, IAP manager, zoo view
   * and achievements from the activity.
   */
  public AnimalPurchaseDialog(ZooActivity zooActivity, Runnable onPurchased,
      AnimalType lastPurchase) {
    this(zooActivity, zooActivity.getPlayer(), zooActivity
        .getCurrencySale(), zooActivity.getIapManager(), zooActivity
        .getZooView(), zooActivity.getAchievements(), onPurchased,
        lastPurchase);
  }

  @Override
  protected int getTitleBarBackground() {
    return R.drawable.animals;
  }

  /**
   * Builds the adapter from the base class's item list, the game grid and the requirement checker;
   * the adapter does its own filtering and sorting.
   */
  protected ShopAdapterBase createAnimalAdapter() {
    return new AnimalShopAdapter(neighbors, getLayoutInflater(),
        repository, game.getGameGrid(), requirementChecker);
  }

  @Override
  protected PurchasableListAdapter createAdapter() {
    return createAnimalAdapter();
  }

  @Override
  protected AdapterView.OnItemClickListener getItemClickListener() {
    return new ItemClickHandler(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    Clock.getInstance().addListener(ticker);
    // The dismiss listener is set on each start, so every ticker registration made above is paired
    // with a removal when the dialog is dismissed.
    setOnDismissListener(new DismissListener(this));
  }
}
