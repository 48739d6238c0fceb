/*
 * Turns a completed in-app purchase into game effects. handlePurchase first records the order
 * token, so each token is rewarded once. It then grants the product's currency amounts to the
 * player and reports the sale to the server in the background. Value packs also set a
 * pending-purchase flag under the pack's title and start placing the pack's animal in the zoo.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.dialogs.GameVisitAction;
import com.vallalix.android.tapzoo.dialogs.ItemPlacement;
import com.vallalix.android.tapzoo.dialogs.ValuePackCatalog;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;

public class PurchaseHelper {

    static void grantRewards(ZooActivity activity, IapProduct product) {
        PlayerState repository = activity.getOverlayPlayer();
        // The product computes its amounts from the player state and the current currency sale.
        ArrayList<CurrencyAmount> prices = product.getPrices(repository, 
            activity.getCurrencySale());
        Logger.logDebugMessage("IAPHelper", "Giving player "
                + prices + " as a result of purchase");
        for (CurrencyAmount amount : prices) {
            repository.addAmount(amount);
        }
        
        if (product.isValuePack()) { 
            // The pack's title is looked up as an animal type and wrapped in an ItemPlacement for
            // the placement flow.
            ItemPlacement itemPlacement = new ItemPlacement(
                    activity.getOverlayPlayer(),
                    activity.getGameGrid(), activity.getCurrencySale(),
                    AnimalTypeFactory.getInstance().getAnimalType(ValuePackCatalog.getInstance().getTitle(product), false),
                    activity, activity.iapManager);
            // The flag is set before the visit runs and is keyed by the same title.
            // IapManager.finishPurchase with that title clears it.
            IapManager.getInstance().beginPurchase(
                    ValuePackCatalog.getInstance().getTitle(product));
            GameVisitAction gameVisitAction = new GameVisitAction(activity.getZooView(),
                    activity.getPlayer(), activity.getGameGrid());
            // Null is passed for both the dialog and the post-dismiss task.
            gameVisitAction.visit(activity, AnimalTypeFactory.getInstance().getAnimalType(ValuePackCatalog.getInstance().getTitle(product), false),
                    itemPlacement, null, null);
        }
    }

    public static void handlePurchase(ZooActivity activity, IapProduct product,
            String token, boolean forceRecord) {
        // forceRecord grants and reports even for a token already on file. recordPurchase still
        // runs first, so a new token is stored either way.
        if (recordPurchase(activity, product, token) || forceRecord) {
            PurchaseHelper.grantRewards(activity, product);
            PurchaseHelper.reportPurchase(activity, product);
        } else {
            Logger.logErrorMessage("IAPHelper",
                    "Halted rewards after duplicate order.");
            Logger.logDebugMessage("IAPHelper",
                    "SourceStore is " + ZooConfig.getStoreName());
        }
    }
    
    static boolean recordPurchase(ZooActivity activity, IapProduct product,
            String notificationId) {
        TapZooDatabaseHelper dbHelper = TapZooDatabaseHelper.getInstance(activity);
        // The token is the key: a stored ProductRef for it marks the order as already handled.
        ProductRef existingRecord = dbHelper.getProductRef(notificationId);
        boolean recordIsNew = false;
        if (existingRecord == null) {
            Logger.logDebugMessage("IAPHelper",
                    "Recording new Purchase with token \"" + notificationId
                            + "\" and sku \"" + product.getSku() + "\"");
            dbHelper.saveProductRef(new ProductRef(product, notificationId));
            recordIsNew = true;
        } else {
            Logger.logErrorMessage("IAPHelper",
                    "Purchase already recorded with token \""
                            + notificationId + "\".");
        }
        return recordIsNew;
    }


    static void reportPurchase(ZooActivity activity, IapProduct product) {
        // Reports the SKU with the product's price for the current player and currency sale.
        sendToServer(product.getSku(),
                product.getPrice(activity.getOverlayPlayer(), 
                    activity.getCurrencySale()));
    }

    static void sendToServer(String sku, CurrencyAmount purchase) {
        // The notifier runs through postOnBackground, so handlePurchase returns without waiting
        // for the server.
        ZooActivity.postOnBackground(new ServerNotifier(sku, purchase));
    }
}
