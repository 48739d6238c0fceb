/*
 * Robolectric tests for the routes into the currency shop: the shortfall prompt's positive button,
 * the sale dialog's OK button and the shop's earn button. The zoo's purchase listener is replaced
 * with one that always reports not ready, so no store product can be bought. latest() idles the
 * main looper before taking the newest dialog, so dialogs shown through queued work are picked up
 * too.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way to the currency shop: the shortfall prompt and the sale offer open it, and its earn
 * button opens the offer wall.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDialogsTest {
    private DialogZoo zoo;

    @Before
    public void setUp() {
        zoo = DialogZoo.open(10);
        // A store that is not ready: the shop then lists no product to buy.
        zoo.iapManager = new PurchaseListener() {
            public void onError(String msg) { }
            public void onReadyChanged(boolean isReady) { }
            public boolean isReady() { return false; }
            public void stop() { }
        };
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    /**
     * Shared helper: it runs whatever is queued on the main looper, then returns the most recently
     * shown dialog.
     */
    private static Dialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shortfallPromptOpensTheCurrencyShop() {
        new PurchaseConfirmation(zoo, AnimalTypeFactory.getInstance().getAnimalType("Tiger", false),
                zoo.getPlayer(), zoo.getCurrencySale(), zoo.getIapManager()).open();
        // Idling lets the confirmation show its alert; the returned dialog is not used because the
        // alert is read through ShadowAlertDialog.
        latest();
        // The positive button of the newest alert is expected to open the currency shop.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        Dialog shop = latest();
        assertTrue(shop instanceof PurchasableListScreen);
        assertTrue(shop.isShowing());
    }

    @Test
    public void saleOfferOpensTheCurrencyShop() {
        // showing is a static field, so its value can carry over from another test; it is reset
        // before the sale is shown.
        SaleDialog.showing = false;
        SaleDialog sale = new SaleDialog(zoo);
        sale.show();
        sale.findViewById(R.id.ok_button).performClick();
        // OK opens the shop, and the sale dialog stays open until its own close button is pressed.
        assertTrue(latest() instanceof PurchasableListScreen);

        sale.findViewById(R.id.close).performClick();
        assertFalse(sale.isShowing());
    }

    @Test
    public void earnButtonOpensTheOfferWall() {
        // A known experience value that the offer wall address should carry.
        zoo.getPlayer().setExperience(42);
        PurchasableListScreen shop = new PurchasableListScreen(zoo, zoo.getPlayer(),
                zoo.getCurrencySale(), zoo.getIapManager());
        shop.show();
        shop.findViewById(R.id.earn_stars_and_coins).performClick();
        Dialog wall = latest();
        assertTrue(wall instanceof OfferWallDialog);
        // The WebView is expected to be the first child of the wall's content view; any other
        // child makes the cast fail.
        ViewGroup content = (ViewGroup) wall.findViewById(android.R.id.content);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        // The URL is the failure message, so a mismatch shows the address that was loaded.
        assertTrue(url, url.contains("experience=42"));
    }
}
