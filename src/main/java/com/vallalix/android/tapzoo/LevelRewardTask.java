/*
 * Runs the post-initialisation offers in a fixed order: any server alert, the full-screen ad, the
 * currency sale offer, a limited-time offer if the sale was not bought, and finally the value pack
 * once the player has reached its level limit.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialogs.LimitedTimeOfferDialog;
import com.vallalix.android.tapzoo.dialogs.SaleDialog;
import com.vallalix.android.tapzoo.dialogs.ValuePackCatalog;
import com.vallalix.android.tapzoo.dialogs.ValuePackDialog;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

class LevelRewardTask extends ShutdownGuardRunnable {
    final PostInitTask outer;

    LevelRewardTask(PostInitTask outer, ZooActivity activity) {
        super(activity);
        this.outer = outer;
    }

    @Override
    protected void execute() {
        boolean purchased = false;

        outer.owner.showAlertIfPresent();
        outer.owner.showFullScreenAd();

        final SaleDialog offerDialog = new SaleDialog(outer.owner);
        int saleOfferCount = outer.owner.player.getSaleOfferCount();

        // A boost level that differs from the stored one means a new sale: the count restarts at 1
        // if bought or 0 if not, and the new level is stored.
        if (outer.owner.player.getSalePercentage() != outer.owner.currencySale
                .getBoostLevel()) {
            boolean n = offerDialog.checkAndPurchase();
            purchased = n;
            outer.owner.player.setSaleOfferCount(n ? 1 : 0);
            outer.owner.player.setSalePercentage(outer.owner.currencySale
                    .getBoostLevel());
        } else {
            // For the same sale, counts 0 and 1 show the offer; a purchase raises the count and a
            // refusal resets it to 0, so two purchases in a row stop further offers.
            if (saleOfferCount < 2) {
                boolean n = offerDialog.checkAndPurchase();
                purchased = n;
                outer.owner.player.setSaleOfferCount(n ? saleOfferCount + 1 : 0);
            }
        }

        if (!purchased) {
            new LimitedTimeOfferDialog(outer.owner).showNextOffer();
        }

        if ( outer.owner.getOverlayPlayer().getLevel()
                >= ValuePackCatalog.getInstance().getLevelLimit(IapProduct.VALUE_PACK) ) {
            // The value pack dialog is tried whether or not marking it available changed anything.
            if ( TapZooDatabaseHelper.getInstance( outer.owner ).markAvailable(
                    IapProduct.VALUE_PACK )) {
                outer.owner.getPlayer().notifyObservers();
            }
            ValuePackDialog.tryShow(IapProduct.VALUE_PACK, outer.owner);
        }
    }
}
