/*
 * Defines the fixed catalog of purchasable currency packs, each pairing a store SKU with a
 * currency, a unit amount and a price in cents. The static blocks build the unmodifiable
 * ALL_PRODUCTS and VALUE_PACKS lists; they run after the constants above them are constructed.
 * getVisibleProducts assembles what the store screen shows, and findBySku maps a store's SKU back
 * to a product. getPrice, getPrices and describe compute what a purchase yields under the player's
 * coin ratio and any running boost, and getBonusPercent compares a pack's units per cent with the
 * cheapest visible pack of the same currency.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.dialogs.ValuePackCatalog;
import com.vallalix.android.tapzoo.dialogs.ValuePackDialog;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ProductIcon;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IapProduct extends AnimalItem {
    /**
     * Assigned by the first static block: the fourteen regular packs, stars and coins alternating,
     * in ascending price.
     */
    public static List<IapProduct> ALL_PRODUCTS;
    /**
     * Assigned by the second static block; it holds only VALUE_PACK.
     */
    public static List<IapProduct> VALUE_PACKS;

    /**
     * Each tier exists as a stars product and a coins product with the same amount and price;
     * getPrice multiplies the coins amount by the player's coin ratio.
     */
    public static final IapProduct VIAL_STARS  = new IapProduct("Vial of " + Currency.stars.names.third, "10gold", "iap_10_gold", Currency.stars, 10, 99);
    public static final IapProduct VIAL_COINS = new IapProduct("Vial of " + Currency.coins.names.third, "coins_iap_icon", "iap_10_gold_to_coins", Currency.coins, 10, 99);

    public static final IapProduct POUCH_STARS = new IapProduct("Pouch of " + Currency.stars.names.third,  "22gold", "iap_22_gold", Currency.stars, 22, 199);
    public static final IapProduct POUCH_COINS  = new IapProduct("Pouch of " + Currency.coins.names.third,  "coins_iap_icon", "iap_22_gold_to_coins", Currency.coins, 22, 199);

    public static final IapProduct CAN_STARS = new IapProduct("Can of " + Currency.stars.names.third, "60gold", "iap_60_gold", Currency.stars, 60, 499);
    public static final IapProduct CAN_COINS  = new IapProduct("Can of " + Currency.coins.names.third, "coins_iap_icon", "iap_60_gold_to_coins", Currency.coins, 60, 499);

    public static final IapProduct BOTTLE_STARS = new IapProduct("Bottle of " + Currency.stars.names.third, "125gold", "iap_125_gold", Currency.stars, 125, 999);
    public static final IapProduct BOTTLE_COINS  = new IapProduct("Bottle of " + Currency.coins.names.third, "coins_iap_icon", "iap_125_gold_to_coins", Currency.coins, 125, 999);

    public static final IapProduct JAR_STARS = new IapProduct("Jar of " + Currency.stars.names.third, "275gold", "iap_275_gold", Currency.stars, 275, 1999);
    public static final IapProduct JAR_COINS  = new IapProduct("Jar of " + Currency.coins.names.third,  "coins_iap_icon", "iap_275_gold_to_coins", Currency.coins, 275, 1999);

    public static final IapProduct SATCHEL_STARS = new IapProduct("Satchel of " + Currency.stars.names.third, "700gold", "iap_700_gold", Currency.stars, 700, 4999);
    public static final IapProduct SATCHEL_COINS = new IapProduct("Satchel of " + Currency.coins.names.third,  "coins_iap_icon", "iap_700_gold_to_coins", Currency.coins, 700, 4999);

    public static final IapProduct TRUNK_STARS = new IapProduct("Trunk of " + Currency.stars.names.third, "1500gold", "iap_1500_gold", Currency.stars, 1500, 9999);
    public static final IapProduct TRUNK_COINS = new IapProduct("Trunk of " + Currency.coins.names.third,  "coins_iap_icon", "iap_1500_gold_to_coins", Currency.coins, 1500, 9999);

    /**
     * The only product for which isValuePack is true, because that test compares identity with
     * this constant.
     */
    public static final IapProduct VALUE_PACK = new IapProduct("Value Pack ", "coins_iap_icon", "iap_2_value_pack", Currency.stars, 25, 199);

    /**
     * Null SKU and currency and a zero price keep this entry out of filterByCurrency, so it is
     * never chosen as a best pack.
     */
    public static final IapProduct INVITE_PRODUCT = new InviteProduct("Refer a friend on Android", null, null, null, 0, 0);

    /**
     * getVisibleProducts adds this entry in place of all regular packs when IAP is off.
     */
    public static final IapProduct DISABLED_PRODUCT = new MarketLoginProduct("In-app purchases are disabled at this time.", null, null, null, 0, 0);

    /**
     * Compared by identity in filterByCurrency; null only for the invite and disabled entries.
     */
    private Currency currency;

    /**
     * Units granted before boosts; for coin packs it is multiplied by the coin ratio.
     */
    private int amount;

    /**
     * Package-private so PriceComparator can read it; zero marks the two entries that cannot be
     * bought.
     */
    int priceCents;

    private String sku;

    /**
     * Searches value packs first, then regular packs, and returns the first SKU match or null. A
     * null sku matches nothing, since every listed product has a non-null SKU.
     */
    public static IapProduct findBySku(String sku) {
        for (IapProduct p: VALUE_PACKS) {
            if (p.getSku().equals(sku)) {
                return p;
            }
        }
        for (IapProduct p: ALL_PRODUCTS) {
            if (p.getSku().equals(sku)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Keeps regular packs of exactly the given currency with a nonzero price, in input order; the
     * input list is not changed.
     */
    public static List<IapProduct> filterByCurrency(List<IapProduct> products, Currency currency) {
        List<IapProduct> filtered = new ArrayList<IapProduct>();
        for (IapProduct product : products) {
            if (!product.isValuePack() && product.currency == currency && product.priceCents != 0) {
                filtered.add(product);
            }
        }
        return filtered;
    }

    // Regular (non-value-pack) store products.
    static {
        List<IapProduct> products = new ArrayList<IapProduct>();
        products.add(VIAL_STARS);
        products.add(VIAL_COINS);
        products.add(POUCH_STARS);
        products.add(POUCH_COINS);
        products.add(CAN_STARS);
        products.add(CAN_COINS);
        products.add(BOTTLE_STARS);
        products.add(BOTTLE_COINS);
        products.add(JAR_STARS);
        products.add(JAR_COINS);
        products.add(SATCHEL_STARS);
        products.add(SATCHEL_COINS);
        products.add(TRUNK_STARS);
        products.add(TRUNK_COINS);
        // Wrapped as unmodifiable so callers cannot add or remove packs through ALL_PRODUCTS.
        ALL_PRODUCTS = Collections.unmodifiableList(products);
    }

    static {
        ArrayList<IapProduct> vps = new ArrayList<IapProduct>();
        vps.add(VALUE_PACK);
        VALUE_PACKS = Collections.unmodifiableList(vps);
    }

    /**
     * The result is ordered as follows: the invite entry when that feature is on; then the value
     * packs the dialog deems eligible for the level, only with IAP enabled; then either the
     * regular packs passing isVisible or the single disabled entry.
     */
    public static List<IapProduct> getVisibleProducts(boolean iapEnabled, int level) {
        ArrayList<IapProduct> res = new ArrayList<IapProduct>();
        if (Feature.IAPInvite.enabled) {
            res.add(INVITE_PRODUCT);
        }
        if (Feature.ValuePacks.enabled && iapEnabled) {
            for (IapProduct vp: VALUE_PACKS) {
                if (ValuePackDialog.isEligible(vp, level)) {
                    res.add(vp);
                }
            }
        }
        if (iapEnabled) {
            for (IapProduct p : ALL_PRODUCTS) {
                if (p.isVisible()) {
                    res.add(p);
                }
            }
        }
        else {
            res.add(DISABLED_PRODUCT);
        }
        return res;
    }

    public IapProduct(String name, String thumbnailFolder, String sku, Currency currency, int amount, int priceCents ) {
        // Every product passes the same AnimalItem arguments, so only the name and thumbnail
        // folder vary, and getThumbnailFolder ignores the folder.
        super(name, 0, 0, thumbnailFolder, new CurrencyAmount(0L, Currency.stars), 57, 57, -1, CurrencyAmount.ZERO, false, null);
        this.sku = sku;
        this.currency = currency;
        this.amount = amount;
        this.priceCents = priceCents;
    }

    /**
     * A stars pack yields its amount plus the boost percent of it, using integer division; a coin
     * pack first multiplies amount by the coin ratio in long arithmetic. Example: a 60-unit stars
     * pack with a running boost of 20 gives 60 + 1200/100 = 72; the coin pack at ratio 100 gives
     * 6000 + 1200 = 7200.
     */
    public CurrencyAmount getPrice(PlayerState player, TimedBoostTracker iapBoostTracker) {
        CurrencyAmount result;
        if (currency == Currency.stars) {
            if (iapBoostTracker.isRunning()) {
                result = new CurrencyAmount(amount + ((amount * iapBoostTracker.getBoostLevel()) / 100), currency);
            }
            else {
                result = new CurrencyAmount(amount, currency);
            }
        }
        else {
            long coinAmount = (long) amount * (long) player.getCurrentCoinRatio();
            if (iapBoostTracker.isRunning()) {
                result = new CurrencyAmount(coinAmount +
                        ((coinAmount * iapBoostTracker.getBoostLevel()) / 100), currency);
            }
            else {
                result = new CurrencyAmount(coinAmount, currency);
            }
        }
        return result;
    }

    /**
     * A value pack lists both rewards without boost: the stars amount, and the coin ratio times
     * the catalog quantity. Every other product gives the single getPrice result, which is null
     * for the invite and disabled entries.
     */
    public ArrayList<CurrencyAmount> getPrices(PlayerState player, TimedBoostTracker iapBoostTracker) {
        ArrayList<CurrencyAmount> result = new ArrayList<CurrencyAmount>();
        if (this.isValuePack()) {
            result.add(new CurrencyAmount(amount, Currency.stars));
            result.add(new CurrencyAmount(player.getCurrentCoinRatio()
                    * ValuePackCatalog.getInstance().getQuantity(this),
                    Currency.coins));
        }
        else {
            result.add(getPrice(player, iapBoostTracker));
        }
        return result;
    }

    /**
     * Gives the same totals as getPrice as a raw long; a stopped boost counts as level 0. Example:
     * 125 stars at level 10 gives 1250/100 + 125 = 137.
     */
    private long computeBonusAmount(TimedBoostTracker iapBoostTracker, PlayerState playerState) {
        long result;
        if (currency == Currency.stars) {
            int level =  iapBoostTracker.isRunning() ? iapBoostTracker.getBoostLevel() : 0;
            result = (long) (level * amount / 100) + amount;
        } else {
            long coinAmount = (long) amount * (long) playerState.getCurrentCoinRatio();
            int level = iapBoostTracker.isRunning() ? iapBoostTracker.getBoostLevel() : 0;
            result = level * coinAmount / 100 + coinAmount;
        }
        return result;
    }

    public String describe(TimedBoostTracker iapBoostTracker, PlayerState playerState) {

        // This percent comes from comparison with the cheapest same-currency pack and does not
        // depend on any boost.
        int bonusLevel = getBonusPercent(playerState.getLevel());
        int saleLevel = iapBoostTracker.getBoostLevel();

        if(this.isValuePack()) {
            String title = ValuePackCatalog.getInstance().getTitle(this);
            return String.format("Provides %s, %s and a " + title,
                                 CurrencyAmount.format2(amount, Currency.stars),
                                 CurrencyAmount.format2(playerState.getCurrentCoinRatio() * ValuePackCatalog.getInstance().getQuantity(this), Currency.coins));
        } else if (!iapBoostTracker.isRunning()) {
            // Without a running boost only the pack-size bonus is shown, and nothing at all when
            // it is zero.
            if (bonusLevel == 0) {
                return "";
            } else {
                return String.format("%d%% more free", bonusLevel);
            }
        } else {
            // With a boost, the boosted amount is shown, and the percent adds the pack bonus to
            // the raw boost level.
            long result = computeBonusAmount(iapBoostTracker, playerState);
            return String.format("Provides %s (%d%% more free!)",
                                 CurrencyAmount.format2(result, currency),
                                 bonusLevel + saleLevel);
        }

    }

    public void purchase(ZooActivity zoo, PurchaseListener purchaser) {
        // Hands the SKU to the listener; for AmazonStore this starts the store purchase. The
        // invite and disabled entries override this.
        purchaser.onError(this.getSku());
    }

    public Currency getCurrency() {
        return currency;
    }

    @Override
    public String getThumbnailFolder() {
        // Every product returns this folder, whatever thumbnailFolder the constructor received.
        return "CurrencyIcons/";
    }

    @Override
    public ProductIcon getKind() {
        return null;
    }

    public boolean isValuePack() {
        return this == VALUE_PACK;
    }

    public int getAmount() {
        return amount;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String getTypeName() {
        // Throws UnsupportedOperationException on every call.
        throw new UnsupportedOperationException("Implement me");
    }

    /**
     * On the SAMSUNG and GOOGLE stores, packs costing 100 cents or less are hidden, so the 99-cent
     * vials drop out. Entries with a null currency stay visible, and so does everything on any
     * other store value.
     */
    public boolean isVisible() {
        if (currency != null) {
            switch (ZooConfig.store) {
                case SAMSUNG:
                    if (priceCents <= 100) {
                        return false;
                    }
                    break;
                case GOOGLE:
                    if (priceCents <= 100) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    // Percentage of extra units per cent this product gives compared to the given pack.
    private int computeSavingPercent(IapProduct bestPack) {
        // Example: a best pack of 22 units for 199 cents costs about 9.045 cents per unit; a
        // 60-unit pack at 499 gives 9.045 * 60 / 499 = 1.0876, which rounds to 9 percent. A pack
        // worse than the best gives a negative result.
        double centsPerCandyOfBest = (double) bestPack.priceCents / (double) bestPack.amount;
        return (int) Math.round(100.0 * (centsPerCandyOfBest * amount / priceCents - 1));
    }

    /**
     * Gives zero for the cheapest visible pack of its currency. On GOOGLE the vials are hidden, so
     * the pouch becomes the reference.
     */
    public int getBonusPercent(int playerLevel) {
        IapProduct bestPack = findBestPack(playerLevel);
        if (bestPack == this) {
            return 0;
        } else {
            return computeSavingPercent(bestPack);
        }
    }

    private IapProduct findBestPack(int playerLevel) {
        // Always passes IAP as enabled, so the regular packs are considered even when the store is
        // off.
        return cheapest(filterByCurrency(getVisibleProducts(true, playerLevel), currency));
    }

    public static IapProduct cheapest(List<IapProduct> products) {
        // The lowest priceCents wins. Collections.min throws NoSuchElementException on an empty
        // list, which findBestPack produces for a null currency.
        return Collections.min(products, new PriceComparator());
    }

}
