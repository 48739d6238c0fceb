/*
 * Decides whether one chosen item may be placed now, and routes the player elsewhere when it may
 * not. tryPlace checks the item's sell price against what the player can afford, then whether the
 * grid has room; a failure opens the purchase confirmation or posts the no-room prompt to the main
 * thread. The player, grid, wallet, activity and billing fields are read by those dialogs to build
 * their own screens.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;

public class ItemPlacement {
    final PlayerState player;

    final GameGrid grid;
    TimedBoostTracker wallet;
    private final AnimalItem item;
    final ZooActivity activity;
    /**
     * Counts recordAttempt calls; it starts at zero, so the first tryPlace runs its checks for any
     * item.
     */
    private int attempts = 0;
    final PurchaseListener billing;

    public ItemPlacement(PlayerState player, GameGrid grid,
            TimedBoostTracker wallet, AnimalItem item, ZooActivity activity,
            PurchaseListener billing) {
        this.player = player;
        this.grid = grid;
        this.wallet = wallet;
        this.item = item;
        this.activity = activity;
        this.billing = billing;
    }

    public boolean tryPlace() {
        // Once an attempt was recorded, only sellable items may be placed again.
        if (attempts <= 0 || item.isSellable()) {
            if (!player.canAffordAmount(item.getSellPrice())) {
                openBuyDialog();
                return false;
            }

            if (!grid.hasRoomFor(item)) {
                final Runnable showError = new NoRoomPrompt(this);

                ZooActivity.postOnMain(showError);
                return false;
            }
            return true;
        }
        return false;
    }

    public void openBuyDialog() {
        new PurchaseConfirmation(activity, item, player, wallet, billing).open();
    }

    public void recordAttempt() {
        ++attempts;
    }
}
