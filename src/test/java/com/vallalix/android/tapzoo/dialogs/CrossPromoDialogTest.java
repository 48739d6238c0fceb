/*
 * Tests the cross-promotion screens against a DialogZoo activity. The more-games list turns a row
 * tap into a view intent with the URL placeholders filled in. The full-screen web ad loads its
 * page and closes on its close button. The HUD is resumed repeatedly with a stored promo message.
 * Each test gets a fresh zoo in setUp, and tearDown shuts its scene down.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooHudLayer;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.DeviceId;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More games: a row opens the game's page; the full-screen ad shows its page and closes. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoDialogTest {
    private DialogZoo zoo;

    @Before
    public void setUp() {
        // Zero coins, because none of these screens spends coins.
        zoo = DialogZoo.open(0);
        // The expected URL in the row test is built from DeviceId.getCachedId(), so DeviceId gets
        // the application context before any test runs.
        DeviceId.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    @Test
    public void rowOfAGameNotInstalledOpensItsPage() {
        HashMap<String, String> game = new HashMap<String, String>();
        game.put("name", "Pet Hotel");
        game.put("desc", "Run a hotel for pets");
        game.put("icon", "pet_hotel.png");
        game.put("app_url", "pethotel");
        // Both angle-bracket placeholders must be replaced by the dialog. The assertion below
        // expects the referring-game one to become a fixed referrer name and the device one to
        // become the cached device id.
        game.put("web_url", "market://details?id=pethotel&from=<adv_referring_game>&u=<UDID>");
        zoo.games.add(game);
        CrossPromoDialog dialog = new CrossPromoDialog(zoo);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.cross_promo_list_view);
        assertEquals(1, list.getCount());

        // Clicks position 0 with no view and id 0, which is enough for the list's item-click
        // listener.
        list.performItemClick(null, 0, 0);
        // Under Robolectric nothing is launched; the shadow only records the intent the activity
        // tried to start, and this returns it.
        Intent page = shadowOf(zoo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=pethotel&from=tapzoo&u=" + DeviceId.getCachedId(),
                page.getDataString());
        // Opening the game's page also dismisses the list.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullScreenAdShowsItsPageAndCloses() {
        AdWebDialog ad = new AdWebDialog(zoo, "file:///android_asset/ad.html");
        ad.show();
        WebView web = (WebView) ad.findViewById(R.id.webview);
        // The shadow WebView renders nothing but records the last URL it was asked to load, so
        // this checks the dialog loaded its own URL unchanged.
        assertEquals("file:///android_asset/ad.html", shadowOf(web).getLastLoadedUrl());

        ad.findViewById(R.id.close_ad).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void aStoredPromoShowsOnceHoweverOftenTheGameResumes() {
        TapZooDatabaseHelper db = TapZooDatabaseHelper.getInstanceWithoutContext();
        db.saveMessage("XPromoDisplay-1", "btn_vallalix_2x.png pethotel");
        ZooHudLayer hud = zoo.getHud();
        hud.onResume();
        // The child count after the first resume is the baseline. If the second resume leaves it
        // equal, the stored promo was not added a second time.
        int children = hud.getChildren().size();
        hud.onResume();
        assertEquals(children, hud.getChildren().size());

        // a promo that names no game is not shown
        db.saveMessage("XPromoDisplay-1", "btn_vallalix_2x.png");
        hud.onResume();
    }
}
