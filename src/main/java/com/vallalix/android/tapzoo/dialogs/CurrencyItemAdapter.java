/*
 * List adapter for in-app products. The constructor takes the products visible for the player's
 * level, with no grid. Sorting is disabled, so rows keep the order that getVisibleProducts
 * returned. Each overridden AnimalItem hook casts its item to IapProduct and hands off to a
 * product-specific method, so the list must hold only IapProduct instances. While a timed boost
 * runs, regular products show a double badge in place of their price. Value packs show a countdown
 * to their expiry.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PriceTable;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.TimeFormat;
import com.vallalix.android.tapzoo.util.ZeroComparator;

import java.util.Comparator;
import java.util.List;

public class CurrencyItemAdapter extends PurchasableListAdapter {
    /**
     * Passed to every product when it computes its price and description; while it is running it
     * also switches badges.
     */
    private TimedBoostTracker purchaseState;

    public CurrencyItemAdapter(LayoutInflater inflater, PlayerState player,
            TimedBoostTracker purchaseState, boolean showAll) {
        super(IapProduct.getVisibleProducts(showAll, player.getLevel()),
                inflater, player, null, new ZeroComparator<>());
        this.purchaseState = purchaseState;
    }

    /**
     * True only while the boost runs and the product is neither the invite product nor a value
     * pack.
     */
    private boolean isTwoTimesBadge(IapProduct item) {
        return purchaseState.isRunning() && item != IapProduct.INVITE_PRODUCT &&
                !item.isValuePack();
    }

    /**
     * For a value pack, expiry is the activation time converted from milliseconds to seconds, plus
     * the pack's duration. Example: activated at 1,000,000 ms with a 3600 s duration gives an
     * expiry of 4600 s; at a clock of 2,000,000 ms the label shows the formatted duration of 2600
     * s. Other products hide the label with GONE, so it takes no space.
     */
    private void showExpiry(IapProduct item, View parent) {
        TextView timer = (TextView) parent.findViewById(R.id.periodic_harvest);
        if (item.isValuePack()) {
            long purchased = TapZooDatabaseHelper.getInstanceWithoutContext()
                    .getActivationTime(item);
            long expiry = (purchased / 1000) + ValuePackCatalog.getInstance()
                    .getDurationSeconds(item);
            // Integer division drops fractions of a second. Once expiry has passed, the value is
            // negative and is formatted as it is.
            long remaining = expiry - (Clock.getInstance().currentTimeMillis() / 1000);
            timer.setText("Expires in " + TimeFormat.formatDuration(remaining));
            timer.setVisibility(View.VISIBLE);
        } else {
            timer.setVisibility(View.GONE);
        }
    }

    public View getItemView(IapProduct item, View view, ViewGroup parent) {
        // The superclass binding produces the row view, and the expiry label is then set on that
        // returned view.
        view = super.bindView(item, view, parent);
        showExpiry(item, view);
        return view;
    }

    @Override
    public View bindView(AnimalItem item, View view, ViewGroup parent) {
        return getItemView((IapProduct) item, view, parent);
    }

    @Override
    public View bindView(Object item, View view, ViewGroup parent) {
        return getItemView((IapProduct) item, view, parent);
    }

    /**
     * When the boost applies and the product's currency is stars, the stars image replaces the
     * icon; every other case uses the base icon binding.
     */
    protected void bindBadges(IapProduct item, View parent) {
        if (isTwoTimesBadge(item) &&
                item.getCurrency() == Currency.stars) {
            loadItemImage(parent, "CurrencyIcons/stars.png");
        } else {
            super.bindIcon(item, parent);
        }
    }

    @Override
    protected void bindPrice(AnimalItem item, View parent) {
        bindProductPrice((IapProduct) item, parent);
    }

    @Override
    protected void bindIcon(AnimalItem item, View parent) {
        bindBadges((IapProduct) item, parent);
    }

    public CurrencyAmount getPriceOffer(IapProduct item) {
        return item.getPrice(player, purchaseState);
    }

    @Override
    protected String getExperienceText(AnimalItem item) {
        return getPriceText((IapProduct) item);
    }

    protected void bindProductPrice(IapProduct product, View parent) {
        LinearLayout priceLayout = (LinearLayout) parent.findViewById(R.id.price_layout);
        ImageView saleBadge = (ImageView) parent.findViewById(R.id.sale_badge);
        String googlePrice = PriceTable.getInstance().getPrice(product.getSku());
        TextView iapCost = (TextView) parent.findViewById(R.id.iap_cost);
        // A null or empty store price leaves the cost label blank; otherwise the price is shown
        // after a dash.
        if (googlePrice == null || googlePrice.equals("")) {
            iapCost.setText("");
        } else {
            iapCost.setText(" - " + googlePrice);
        }
        // There are three cases. Boosted products hide the price and show the double badge. Other
        // regular products show the price layout and hide the badge. Value packs hide both. The
        // base price binding runs only in the last two cases.
        if (isTwoTimesBadge(product)) {
            priceLayout.setVisibility(View.GONE);
            saleBadge.setVisibility(View.VISIBLE);
            saleBadge.setImageResource(R.drawable.two_times_iap_badge_flat);
        } else {
            if (!product.isValuePack()) {
                priceLayout.setVisibility(View.VISIBLE);
                saleBadge.setVisibility(View.GONE);
            } else {
                priceLayout.setVisibility(View.GONE);
                saleBadge.setVisibility(View.GONE);
            }
            super.bindPrice(product, parent);
        }
    }

    /**
     * Every product except DISABLED_PRODUCT reports that it has experience text.
     */
    protected boolean isNotDefaultItem(IapProduct item) {
        return item != IapProduct.DISABLED_PRODUCT;
    }

    /**
     * The price text and the subtitle both use the product's description, so the two show the same
     * string.
     */
    protected String getPriceText(IapProduct item) {
        return item.describe(purchaseState, player);
    }
    protected String getProductSubtitle(IapProduct iapProduct) {
        return iapProduct.describe(purchaseState, player);
    }

    @Override
    protected String getSubtitle(AnimalItem item) {
        return getProductSubtitle((IapProduct) item);
    }

    @Override
    protected boolean hasExperience(AnimalItem item) {
        return isNotDefaultItem((IapProduct) item);
    }

    /**
     * Because sort does nothing, the ZeroComparator passed by the constructor is never applied.
     */
    @Override
    protected void sort(List list, Comparator comparator) {
        // keeps the products in the order they were given
    }

    /**
     * The product computes the price from the player and the boost tracker.
     */
    @Override
    public CurrencyAmount getPrice(AnimalItem item) {
        return getPriceOffer((IapProduct) item);
    }
}
