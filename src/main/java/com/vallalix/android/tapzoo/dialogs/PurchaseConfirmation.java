/*
 * Yes/no prompt telling the player what an action costs and how much of that currency they have,
 * then offering to get more. The message is either built from an item or passed in ready-made.
 * open() builds the alert and posts a ShowBuilderTask, which creates and shows it. Choosing yes
 * opens the purchasable list screen using this object's package-visible activity, player, boost
 * tracker and purchase listener.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.util.TimeFormat;

public class PurchaseConfirmation {
    private String message;
    ZooActivity activity;
    PlayerState player;
    TimedBoostTracker purchaseState;
    PurchaseListener iapManager;

    public static String buildCostMessage(PlayerState player,
            String action, String itemName, long cost, Currency currency) {
        // Example: action "Purchasing", item "Lion", cost 1500, and a currency whose fourth name
        // is "coins" give "Purchasing a Lion costs <formatted 1500> coins. You have only <player's
        // formatted amount>. Would you like to get more coins?". The article is always "a".
        StringBuilder builder = new StringBuilder();
        builder.append(action);
        builder.append(" a ").append(itemName);
        builder.append(" costs ");
        builder.append(TimeFormat.formatInteger(cost));
        builder.append(" ").append(currency.names.fourth);
        builder.append(". You have only ").append(player.formatCurrency(currency));
        builder.append(".");
        builder.append(" Would you like to get more ").append(currency.names.fourth).append("?");
        return builder.toString();
    }

    public static String buildOfferCostMessage(PlayerState player,
            String action, String itemName, CurrencyAmount cost) {
        return buildCostMessage(player, action, itemName, cost.getAmount(), cost.getCurrency());
    }

    public static String buildItemPurchaseMessage(AnimalItem item, PlayerState player) {
        return buildCostMessage(player, "Purchasing", item.getName(), item.getPriceAmount(), item.getPriceCurrency());
    }

    public PurchaseConfirmation(ZooActivity activity, AnimalItem item,
            PlayerState player, TimedBoostTracker purchaseState,
            PurchaseListener iapManager) {
        this(activity, buildItemPurchaseMessage(item, player), player, purchaseState, iapManager);
    }

    public PurchaseConfirmation(ZooActivity activity, String message, PlayerState player,
            TimedBoostTracker purchaseState, PurchaseListener iapManager) {
        this.activity = activity;
        this.message = message;
        this.player = player;
        this.purchaseState = purchaseState;
        this.iapManager = iapManager;
    }

    public void open() {
        AlertDialog.Builder builder = new KeyAwareDialogBuilder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.yes, new ConfirmClickListener(this));
        // The negative button has no listener, so choosing no only closes the alert.
        builder.setNegativeButton(android.R.string.no, null);
        // Only the builder exists at this point; the dialog itself is created and shown later, in
        // the posted task.
        ZooActivity.postOnMain(new ShowBuilderTask(this, activity, builder));
    }
}
