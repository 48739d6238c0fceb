/*
 * Decides when to offer a value pack and shows it as a cocos2d overlay. isEligible and tryShow
 * read purchase and activation state from the database helper. tryShow records the first
 * activation time, which starts the offer window, and then shows the dialog. onAdded registers the
 * touch router, builds the sprites and labels, and binds the buy and close sprites to their
 * actions. onRemoved unregisters the router, so the two methods must stay paired.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.TouchRouter;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PriceTable;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.render.Overlay;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.ccColor3B;

public class ValuePackDialog extends Overlay {
    private CCSprite background;
    private CCSprite buyButton;
    private CCSprite closeButton;
    private CCBitmapFontAtlas valueLabel;
    private CCBitmapFontAtlas priceLabel;
    private CCBitmapFontAtlas countLabel;
    /**
     * Maps registered sprites to Runnable actions. Its delegate is added in onAdded and removed in
     * onRemoved.
     */
    private TouchRouter touchHandler = new TouchRouter(this);
    IapProduct pack;
    /**
     * Set in onAdded. The buy listener runs it, so it is still null before the overlay has been
     * added.
     */
    Runnable onBuy;

    public ValuePackDialog(IapProduct pack, ZooActivity activity) {
        super(activity);
        this.pack = pack;
    }

    public static boolean isEligible(IapProduct pack, int playerLevel) {
        boolean result = false;
        // Requires the feature to be on, the pack not yet bought, and the player at or above the
        // pack's level limit.
        if (Feature.ValuePacks.enabled
                && !TapZooDatabaseHelper.getInstanceWithoutContext().hasPurchased(pack)
                && playerLevel >= ValuePackCatalog.getInstance()
                    .getLevelLimit(pack)) {
            // Once activated, the pack stays eligible only while the time since activation is
            // within its duration times 1000. For example, 432000 seconds allows up to
            // 432,000,000.
            if (TapZooDatabaseHelper.getInstanceWithoutContext().isActivated(pack)) {
                long timeSinceAdded = Clock.getInstance().now()
                        - TapZooDatabaseHelper.getInstanceWithoutContext()
                                .getActivationTime(pack);
                if (timeSinceAdded <= 1000l * ValuePackCatalog.getInstance()
                        .getDurationSeconds(pack)) {
                    result = true;
                }
            } else if (!TapZooDatabaseHelper.getInstanceWithoutContext()
                            .hasShownAnyPack()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean tryShow(IapProduct pack, ZooActivity activity) {
        int level = activity.getPlayer().getLevel();
        if (!isEligible(pack, level)) {
            return false;
        }

        TapZooDatabaseHelper tzdb =
                TapZooDatabaseHelper.getInstanceWithoutContext();
        // Only the first show records the time, so later shows keep the original window.
        if (!tzdb.isActivated(pack)) {
            tzdb.recordIapActivated(Clock.getInstance().now(), pack);
        }
        (new ValuePackDialog(pack, activity)).show();
        return true;
    }

    @Override
    public void onAdded() {
        // Priority -10 with swallowing on lets this overlay take touches ahead of default-priority
        // delegates and keeps those touches from them.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(
                touchHandler.getTouchDelegate(), -10, true);
        background = ResourceLoader.getInstance().createSprite(
                ValuePackCatalog.getInstance().getImagePath(pack));
        // Each axis is scaled separately so the image fills the whole screen, even if that changes
        // its aspect ratio.
        background.setScaleY(scaledSize.height / background.getHeight());
        background.setScaleX(scaledSize.width / background.getWidth());
        background.setPosition(scaledSize.width / 2, scaledSize.height / 2);
        addChild(background, 0);
        buyButton = ResourceLoader.getInstance().createSprite(
                "ValuePack/buy_now_button.png");
        buyButton.setScale(0.5f);
        // Centered horizontally, with its center 20 units plus half its height above the bottom
        // edge.
        buyButton.setPosition(scaledSize.width / 2, 20 + buyButton.getHeight()
                / 2);
        addChild(buyButton, 0);
        closeButton =
                ResourceLoader.getInstance().createSprite(
                        "UIElements/cross.png");
        // Placed in the top-right corner, inset by half its own size.
        closeButton.setPosition(scaledSize.width - closeButton.getWidth() / 2,
                scaledSize.height - closeButton.getHeight() / 2);
        closeButton.setRotation(270);
        addChild(closeButton, 0);
        // Shows the player's coin ratio times the pack quantity. For example, a ratio of 3 and a
        // quantity of 22 gives 66.
        valueLabel = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(activity.getPlayer().getCurrentCoinRatio()
                * ValuePackCatalog.getInstance().getQuantity(pack)),
                "arial16.fnt");
        valueLabel.setScale(1.5f);
        valueLabel.setColor(ccColor3B.ccBLACK);
        valueLabel.setPosition(scaledSize.getWidth() - 125f,
                scaledSize.getHeight() / 2 - 55);
        addChild(valueLabel, 0);
        priceLabel = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(pack.getAmount()),
                        "arial16.fnt");
        priceLabel.setScale(1.5f);
        priceLabel.setColor(ccColor3B.ccBLACK);
        priceLabel.setPosition(scaledSize.getWidth() / 2 + 50f,
                scaledSize.getHeight() / 2 + 5);
        addChild(priceLabel, 0);
        // Its text comes from PriceTable for the pack's SKU.
        countLabel = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(PriceTable.getInstance().getPrice(pack.getSku())),
                "arial16.fnt");
        countLabel.setScale(2);
        countLabel.setColor(ccColor3B.ccBLACK);
        countLabel.setPosition(scaledSize.getWidth() - 95f,
                scaledSize.getHeight() / 2 + 30);
        addChild(countLabel, 0);
        // The buy listener runs this action to open the purchasable list screen and then dismisses
        // this overlay.
        onBuy = new PurchaseDialogFactory(this, activity);
        touchHandler.addTouchAction(buyButton, new ValuePackBuyClickListener(this));
        touchHandler.addTouchAction(closeButton, new ValuePackCloseListener(this));
    }

    @Override
    public void onRemoved() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(
                touchHandler.getTouchDelegate());
    }

    @Override
    public void onFinish() {
        dismiss();
    }
}
