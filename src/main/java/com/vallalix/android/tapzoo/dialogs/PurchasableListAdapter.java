/*
 * Binds shop rows for purchasable items and decides whether each can be bought. bindView fills the
 * icon, name, third line and price; the third line shows either the experience pitch or a warning,
 * chosen by canPurchase, and the warning text comes from getUnavailableReason. Subclasses change
 * counting, naming and limits by overriding the protected hooks, which canPurchase, hasStock and
 * the binders all call.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.ScreenScaler;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.Comparator;
import java.util.List;

public class PurchasableListAdapter<T extends AnimalItem> extends
        ListAdapter<T> {

    protected LayoutInflater inflater;
    protected final PlayerState player;
    protected final GameGrid gameGrid;

    public PurchasableListAdapter(List<T> itemList,
            LayoutInflater bgLayoutInflater, PlayerState currPlayer,
            GameGrid grid, Comparator<T> comparator) {
        super(itemList, comparator);

        inflater = bgLayoutInflater;
        player = currPlayer;
        gameGrid = grid;
    }

    private void updateThirdLine(View convertView, T spec) {
        TextView warning = (TextView) convertView
                .findViewById(R.id.third_line_warning);
        TextView pitch = (TextView) convertView
                .findViewById(R.id.third_line_pitch);

        // Exactly one of pitch and warning is visible in each row.
        if (canPurchase(spec)) {
            pitch.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);
            bindPitchText(convertView, spec);
        } else {
            pitch.setVisibility(View.GONE);
            warning.setVisibility(View.VISIBLE);
            warning.setText(getUnavailableReason(spec));
        }
    }

    private void bindViews(T spec, View convertView) {
        TextView nameText = getNameView(convertView);
        String displayName = getDisplayName(spec);
        nameText.setText(displayName);
        updateThirdLine(convertView, spec);
    }

    @Override
    public View bindView(T spec, View convertView, ViewGroup parent) {
        // Rows are recycled, so the binders below set each view's visibility both ways rather than
        // assuming a fresh layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.purchasable_item_list_entry,
                    parent, false);
        }

        // An icon failure is reported and swallowed, so the name, third line and price still bind.
        try {
            bindIcon(spec, convertView);
        } catch (RuntimeException e) {
            ErrorReporter.handle(e);
        }

        bindViews(spec, convertView);
        bindPrice(spec, convertView);
        return convertView;
    }

    protected void loadItemImage(View convertView, String itemIconPath) {
        ImageView icon = (ImageView) convertView
                .findViewById(R.id.purchasable_item_image);
        ResourceLoader.getInstance().loadIntoImageView(icon, itemIconPath, true);
        convertView.findViewById(R.id.small_purchasable_item_image).setVisibility(
                View.VISIBLE);
    }

    protected void bindPrice(T item, View convertView) {
        CurrencyAmount sellPrice = getPrice(item);
        // INVISIBLE rather than GONE keeps the price area's space, so rows stay aligned.
        if (sellPrice == null) {
            convertView.findViewById(R.id.price_layout).setVisibility(
                    View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.price_layout).setVisibility(
                    View.VISIBLE);
            // On screens at least 500 pixels wide, the price area gets a fixed width of 200.
            if (ScreenScaler.getInstance().getMetrics2().widthPixels >= 500) {
                convertView.findViewById(R.id.price_layout).getLayoutParams().width = 200;
            }
            TextView price = (TextView) convertView.findViewById(R.id.amount);
            long amount = sellPrice.getAmount();
            price.setText(TimeFormat.formatInteger(amount));
            // Example: 999,999 shows at size 20, 1,000,000 at size 17 and 1,000,000,000 at size
            // 14.
            if (amount < 1000000) {
                price.setTextSize(20);
            } else if (amount < 1000000000) {
                price.setTextSize(17);
            } else {
                price.setTextSize(14);
            }
            TextView currency = (TextView) convertView
                    .findViewById(R.id.currency);
            // The label is the third of the currency's names.
            final String currencyName = sellPrice.getCurrency().names.third;
            currency.setText(currencyName);
        }
    }

    protected void bindPitchText(View convertView, T item) {
        TextView pitchText = (TextView) convertView
                .findViewById(R.id.third_line_pitch);
        final String pitchMessage = getExperienceText(item);
        pitchText.setText(pitchMessage);
    }

    protected void bindIcon(T spec, View convertView) {
        String itemIconPath = spec.getThumbnailPath();

        // With no thumbnail, the small image is hidden; loadItemImage shows it again when the row
        // is reused for an item that has one.
        if (itemIconPath == null) {
            View smallImage = convertView
                    .findViewById(R.id.small_purchasable_item_image);
            smallImage.setVisibility(View.INVISIBLE);
            return;
        }

        loadItemImage(convertView, itemIconPath);
    }

    protected TextView getNameView(View convertView) {
        return (TextView) convertView.findViewById(R.id.purchasable_item_name);
    }

    protected String getSubtitle(T spec) {
        return "";
    }

    protected String getMaxOwnedText(T spec) {
        return "Max owned - Cannot purchase any more";
    }

    protected int getLimit(T spec) {
        return spec.getCapacity();
    }

    protected int getOwnedCount(T spec) {
        return countOnGrid(spec);
    }

    protected String getExperienceText(T item) {
        // Empty when the item cannot be bought, though bindPitchText is only reached for
        // purchasable items.
        return !canPurchase(item) ? "" : "Earn "
                + TimeFormat.formatInteger(item.getExperience())
                + " experience from buying";
    }

    protected boolean hasExperience(T item) {
        return item.getExperience() != 0;
    }

    protected CurrencyAmount getPrice(T item) {
        return item.getSellPrice();
    }

    protected String getDisplayName(T spec) {
        return spec.getName();
    }

    boolean canPurchase(T spec) {
        // An item is purchasable only when it is unlocked, in stock and hasExperience is true; the
        // default hasExperience needs nonzero experience, so a zero-experience item is never
        // purchasable here.
        boolean available = !spec.isLockedFor(player);

        available = available && hasStock(spec);

        if (!available) {
            return false;
        }

        if (!hasExperience(spec)) {
            return false;
        }

        return true;
    }

    public boolean hasStock(T spec) {
        // A limit of zero or less means unlimited; otherwise, for example, capacity 3 with 3
        // placed gives 3 < 3, which is false, so the item is out of stock.
        boolean inStock = getLimit(spec) <= 0
                || getOwnedCount(spec) < getLimit(spec);
        return inStock;
    }

    protected int countOnGrid(T spec) {
        // Uses the grid given to the constructor, so an adapter built without one needs this
        // overridden, as LevelFilteredAdapter does.
        return gameGrid.countPlaced(spec);
    }

    String getUnavailableReason(T spec) {
        // Checked in this order, so a locked item that is also full reports the level; an
        // unlocked, in-stock item that fails only hasExperience falls through to getSubtitle,
        // which is empty by default.
        if (spec.isLockedFor(player)) {
            return "Experience Level " + spec.getRequiredLevel()
                    + " required";
        } else if (!hasStock(spec)) {
            return getMaxOwnedText(spec);
        } else {
            return getSubtitle(spec);
        }
    }

}
