/*
 * Robolectric tests that launch the full ZooActivity against a local GameServer built from stub
 * files, then buy currency through the shop list. ZooConfig's static store and server URL are set
 * before each launch and restored afterwards, and the database singleton is closed so the next
 * game opens its own. A purchase is a tap on the shop row followed by idling. The tests then
 * compare the player's stars, the saved product reference and the server's recorded purchases.
 */
package com.vallalix.android.tapzoo.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.Store;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.dialogs.PurchasableListScreen;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

import gameserver.GameServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The currency shop's row tap goes to the store the game set up; the billing stand-ins answer
 * unpaid unless the test itself approves the next Amazon purchase. The signature check stays on
 * (ZooConfig.offline is false throughout).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPurchaseTest {
    private GameServer server;
    private ZooActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server's address is read back through getUrl and handed to the game below.
        server = new GameServer(new File("stubs/gameserver")).start(0);
        ZooConfig.serverUrl = server.getUrl();
        // External storage is reported as mounted so code that checks its state sees it as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFalse(ZooConfig.offline);
    }

    @After
    public void tearDown() {
        // The database helper is a singleton: the next test's game opens its own file.
        PersistenceExecutor.getInstance().flush();
        // Only closed when a game created the helper, so a test that failed before launching skips
        // this step.
        if (TapZooDatabaseHelper.isInitialized()) {
            TapZooDatabaseHelper.getInstanceWithoutContext().close();
        }
        server.stop();
        // ZooConfig fields are static and outlive a test, so both are reset to the values the
        // other tests expect.
        ZooConfig.serverUrl = null;
        ZooConfig.store = Store.GOOGLE;
    }

    private static void idle(long millis) throws InterruptedException {
        // Advances the main looper by the given simulated time, then sleeps 10 ms of real time so
        // work on other threads can proceed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(10);
    }

    private void startGame(Store store) throws Exception {
        // The store is chosen before the activity is built.
        ZooConfig.store = store;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(ZooActivity.class, launch).setup().get();
        // Waits at most 300 rounds of 100 ms of looper time, 30 seconds in all, for the game to
        // finish starting.
        for (int i = 0; i < 300 && !activity.isReadyToRun(); i++) {
            idle(100);
        }
        assertTrue(activity.isReadyToRun());
    }

    /** Opens the currency shop as the menu does and taps the row of the product. */
    private void buyInShop(IapProduct product) throws Exception {
        PurchasableListScreen shop = new PurchasableListScreen(activity, activity.getPlayer(),
                activity.getCurrencySale(), activity.getIapManager());
        shop.show();
        ListView list = (ListView) shop.findViewById(R.id.purchasable_list_view);
        // -1 means no row was found. The loop keeps the last matching row, and it compares by
        // identity, so the list must hold the product instance itself.
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == product) {
                row = i;
            }
        }
        assertTrue("shop lists " + product.getSku(), row >= 0);
        list.performItemClick(null, row, row);
        // The shop and the billing reply run through queued work, so 600 ms of looper time is
        // given before stars are read.
        idle(600);
    }

    private long stars() {
        return activity.getPlayer().getStars();
    }

    @Test
    public void googleShopWithoutBillingOffersNoProduct() throws Exception {
        startGame(Store.GOOGLE);
        long before = stars();

        PurchasableListScreen shop = new PurchasableListScreen(activity, activity.getPlayer(),
                activity.getCurrencySale(), activity.getIapManager());
        shop.show();
        ListView list = (ListView) shop.findViewById(R.id.purchasable_list_view);
        // With Google billing unavailable, the list holds one placeholder row and no product.
        assertEquals(1, list.getCount());
        assertEquals(IapProduct.DISABLED_PRODUCT, list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        idle(600);

        // The row sends the player to the market page; nothing is bought.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // Stars are unchanged, so nothing was credited.
        assertEquals(before, stars());
    }

    @Test
    public void unpaidAmazonPurchaseCreditsNothing() throws Exception {
        startGame(Store.AMAZON);
        long before = stars();

        buyInShop(IapProduct.POUCH_STARS);

        assertEquals(before, stars());
        // The server records nothing for an unpaid purchase.
        assertTrue(server.getPurchases().isEmpty());
    }

    @Test
    public void approvedAmazonPurchaseIsCreditedOnceAndRecorded() throws Exception {
        startGame(Store.AMAZON);
        long before = stars();
        // The pouch's price amount is the number of stars the purchase is expected to add.
        long pouch = IapProduct.POUCH_STARS.getPrice(activity.getPlayer(), activity.getCurrencySale()).getAmount();

        // Only the next Amazon purchase is approved, under this token; without it the purchase
        // stays unpaid.
        PurchasingManager.approveNextPurchaseForTest("amazon-token-1");
        buyInShop(IapProduct.POUCH_STARS);

        assertEquals(before + pouch, stars());
        // The credited purchase is saved in the database under its token.
        assertNotNull(TapZooDatabaseHelper.getInstance(activity).getProductRef("amazon-token-1"));
        // The server learns of the purchase later, so this polls up to 100 rounds of 50 ms until a
        // record appears.
        for (int i = 0; i < 100 && server.getPurchases().isEmpty(); i++) {
            idle(50);
        }
        assertEquals(1, server.getPurchases().size());

        // The store answers the same receipt again: it is not credited a second time.
        PurchasingManager.approveNextPurchaseForTest("amazon-token-1");
        // A new approval with the same token stands for the store sending the same receipt again.
        buyInShop(IapProduct.POUCH_STARS);

        // The balance still shows a single pouch, so the repeated token adds nothing.
        assertEquals(before + pouch, stars());
    }
}
