package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.iap.IapProduct;

/**
 * Handles a tap on a shop row. It reads the IapProduct from the parent adapter, starts its
 * purchase with the shop's activity and billing, then asks the shop to dismissAndRun.
 */
class PurchasableItemClickListener extends ThrottledItemClickListener {
    final PurchasableListScreen shop;

    PurchasableItemClickListener(PurchasableListScreen shop) {
        this.shop = shop;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        ((IapProduct) parent.getItemAtPosition(pos)).purchase(shop.activity, shop.getBilling());
        shop.dismissAndRun();
    }
}
