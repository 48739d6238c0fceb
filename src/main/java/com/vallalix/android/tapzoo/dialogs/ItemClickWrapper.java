/*
 * Filters row taps before they reach a dialog's own click listener: a tap is forwarded only when
 * the adapter says the item can be bought, or when its unavailable reason is exactly the
 * crossbreed message.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.vallalix.android.tapzoo.model.AnimalItem;

class ItemClickWrapper implements OnItemClickListener {
    final PurchasableListDialog owner;
    final OnItemClickListener listener;

    ItemClickWrapper(PurchasableListDialog owner, OnItemClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View convertView,
            int arrayIndex, long itemId) {
        AnimalItem item = (AnimalItem) listView.getAdapter().getItem(
                arrayIndex);
        // The comparison is on exact text, so any change to that reason's wording stops such rows
        // from forwarding.
        if (owner.createAdapter().canPurchase(item) || owner.createAdapter().getUnavailableReason(item).equals("Need 1 to crossbreed. Tap to go to animals menu")) {
            listener.onItemClick(listView, convertView,
                    arrayIndex, itemId);
        }
    }
}
