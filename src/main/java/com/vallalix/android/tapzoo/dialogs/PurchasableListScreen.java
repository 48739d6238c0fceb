/*
 * Shop dialog listing in-app currency products. The constructor sets the layout and list adapter.
 * onCreate then wires the row taps and the offer wall button and sets the boost badge from the
 * wallet's state.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.BuildingSpec;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;

/**
 * Dialog with list of purchasable stars and coins.
 */
public class PurchasableListScreen extends
        PurchasableListDialog<IapProduct> {
    /**
     * Passes null for the building spec and for the third argument, and an empty list of items,
     * because the rows come from the adapter created here.
     */
    public PurchasableListScreen(ZooActivity activity, PlayerState player, TimedBoostTracker promotionState, PurchaseListener iapManager) {
        super(activity, player, null, promotionState, iapManager,
                Lists.newArrayList(),
                (BuildingSpec) null);
        // The content view and adapter are set in the constructor, so the list view exists before
        // onCreate wires its click listener.
        setContentView(getLayoutId());
        ((ListView) findViewById(R.id.purchasable_list_view))
                .setAdapter(createAdapter());
    }

    /**
     * Picks the badge image from the wallet's boost level when a boost is running. Only 10, 20,
     * 30, 40 and 50 have badges, so a level of 30 shows the 30 badge and a level of 25 hides the
     * view.
     */
    private void updatePctOffBadge() {
        ImageView view = ((ImageView) findViewById(R.id.purchasable_pct_off));
        if (wallet.isRunning()) {
            switch (wallet.getBoostLevel()) {
                case 10:
                    view.setImageResource(R.drawable.two_times_iap_top_10);
                    break;
                case 20:
                    view.setImageResource(R.drawable.two_times_iap_top_20);
                    break;
                case 30:
                    view.setImageResource(R.drawable.two_times_iap_top_30);
                    break;
                case 40:
                    view.setImageResource(R.drawable.two_times_iap_top_40);
                    break;
                case 50:
                    view.setImageResource(R.drawable.two_times_iap_top_50);
                    break;
                // Returns early so the badge stays hidden for an unknown level instead of being
                // made visible below.
                default:
                    view.setVisibility(View.GONE);
                    return;
            }
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the offer wall dialog with the player's experience value.
     */
    protected void showExperienceDialog() {
        new OfferWallDialog(getContext(), player.getExperience()).show();
    }

    @Override
    protected int getTitleBarBackground() {
        return R.drawable.buy_stars_and_coins;
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        // The adapter is told whether billing is ready at the moment it is built.
        return new CurrencyItemAdapter(getLayoutInflater(), player, wallet,
                billing.isReady());
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new PurchasableItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.iap_purchasable_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Feature.OFFERWALL.enabled) {
            findViewById(R.id.earn_stars_and_coins).setOnClickListener(new OfferwallClickListener(this));
        }
        else {
            findViewById(R.id.earn_stars_and_coins).setVisibility(View.INVISIBLE);
        }

        // The tap listener is attached to the inherited list field.
        list.setOnItemClickListener(getItemClickListener());
        updatePctOffBadge();
    }
}
