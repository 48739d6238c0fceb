/*
 * Full-screen dialog that starts, shows and speeds up land upgrades for the zoo grid. onStart
 * picks the view from the grid's upgrade end time: a countdown through startExpedite, or a start
 * button wired to ExpediteConfirmListener. The package-level listeners, timer and tasks act on the
 * player, the grid and the helper methods shared here. A grid listener registered in onCreate and
 * a Clock timer are both removed in dismiss. When an upgrade completes, runCompletionCallbacks
 * runs the three caller callbacks in order.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.CountdownTimer2;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameGridObserver;
import com.vallalix.android.tapzoo.model.ListenerAdapter;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.util.TimeFormat;

public class LandUpgradeDialog extends ClosableDialog {
    private Runnable onUpgradeCallback;
    private Runnable onSuccessCallback;
    private Runnable onFinishCallback;
    /**
     * Passed on to PurchaseConfirmation when the player is short of currency.
     */
    private TimedBoostTracker promotionState;
    private PurchaseListener iapManager;
    /**
     * The timer most recently registered by startExpedite; dismiss removes it from the Clock.
     */
    private CountdownTimer2 landUpgradeTimer;
    /**
     * Created in the constructor, added to the grid in onCreate and removed in dismiss, so the
     * dialog stops hearing grid events once it closes.
     */
    private ListenerAdapter gridListener;
    /**
     * Package-private so the listeners and tasks in this package can charge the player and change
     * the grid directly.
     */
    PlayerState player;
    GameGrid gameGrid;
    final ZooActivity activity;

    /**
     * @param context
     *                the hosting activity
     * @param onUpgradeCallback
     *                run when the land upgrade completes
     * @param onSuccessCallback
     *                optional, run after onUpgradeCallback
     * @param onFinishCallback
     *                optional, run last
     */
    public LandUpgradeDialog(ZooActivity context, Runnable onUpgradeCallback, Runnable onSuccessCallback, Runnable onFinishCallback) {
        // Convenience constructor that takes the player, grid, currency sale tracker and purchase
        // listener from the activity.
        this(context, context.getPlayer(), context.getGameGrid(), context.getCurrencySale(), onUpgradeCallback, onSuccessCallback, onFinishCallback, context.getIapManager());
    }

    public LandUpgradeDialog(ZooActivity context, PlayerState player2, GameGrid grid, TimedBoostTracker promotionState2, Runnable onUpgradeCallback, Runnable onSuccessCallback, Runnable onFinishCallback, PurchaseListener iapManager) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        activity = context;
        this.player = player2;
        gameGrid = grid;
        this.promotionState = promotionState2;
        this.onUpgradeCallback = onUpgradeCallback;
        this.onSuccessCallback = onSuccessCallback;
        this.onFinishCallback = onFinishCallback;
        this.iapManager = iapManager;
        // The callback keeps a reference to this dialog so that onLandReady can reset it.
        this.gridListener = new LandUpgradeCallback(this, context);
    }

    /**
     * Writes the countdown and the current instant-upgrade price. The seconds come from integer
     * division, so 90,500 ms left shows as 90 seconds.
     */
    final void updateUpgradeText(CompositeMap upgrade, TextView timer, TextView expedite) {
        timer.setText("Land upgrade coming in "
                + TimeFormat.formatClock((gameGrid.getLandUpgradeEndMillis() - Clock
                        .getTimeInMillis()) / 1000L));

        expedite.setText("Upgrade instantly for "
                + getUpgradeCost(upgrade)
                + ".");
    }

    /**
     * Passes the full expedite cost to proportion along with the remaining and total build
     * milliseconds, so the price depends on how far the upgrade has run.
     */
    final CurrencyAmount getUpgradeCost(CompositeMap upgrade) {
        return upgrade.getExpediteCost()
                .proportion(gameGrid.getLandUpgradeRemainingMillis(), upgrade.getBuildMillis());
    }

    /**
     * Opens a PurchaseConfirmation that names the price's currency through its names.fourth field
     * and offers to buy more.
     */
    final void showInsufficientFunds(CurrencyAmount price) {
        Currency currency = price.getCurrency();
        new PurchaseConfirmation(
                activity,
                "You don't have enough " + currency.names.fourth
                + " to expand your zoo. "
                + "Would you like to get more " + currency.names.fourth
                + "?", player, promotionState, iapManager).open();
    }

    /**
     * Switches the dialog to its in-progress view for the next map. It is called from onStart when
     * an upgrade is already running and from ExpediteConfirmListener right after one is scheduled.
     */
    final CompositeMap startExpedite() {
        // The next map id is the current id plus one, for example 3 becomes 4.
        CompositeMap upgrade = new CompositeMap(getNextMapId());
        findViewById(R.id.land_upgrade_button).setVisibility(View.GONE);

        findViewById(R.id.land_upgrade_in_progress).setVisibility(View.VISIBLE);

        // The expedite listener holds this upgrade object, and both its price check and
        // ExpediteTask2 read it.
        findViewById(R.id.land_expedite_button).setOnClickListener(
                new ExpediteButtonListener(this, upgrade));

        TextView timerText = (TextView) findViewById(R.id.land_upgrade_timer);
        TextView expediteText = (TextView) findViewById(R.id.land_expedite_text);

        // Fills in the text once right away, so it is not blank until the first timer tick.
        updateUpgradeText(upgrade, timerText, expediteText);
        landUpgradeTimer = new LandUpgradeTimer(this, upgrade, timerText, expediteText);
        Clock.getInstance().addTimer(landUpgradeTimer);

        return upgrade;
    }

    /**
     * onUpgradeCallback is run without a null check, so callers must supply it; the other two
     * callbacks are optional and run after it in this order.
     */
    final void runCompletionCallbacks() {
        onUpgradeCallback.run();
        if (onSuccessCallback != null) {
            onSuccessCallback.run();
        }
        if (onFinishCallback != null) {
            onFinishCallback.run();
        }
    }

    /**
     * Undoes startExpedite's visibility swap and then closes the dialog, so a later onStart starts
     * from the plain button state.
     */
    final void resetUpgradeButtons() {
        // Toggle the buttons
        findViewById(R.id.land_upgrade_button).setVisibility(View.VISIBLE);
        findViewById(R.id.land_upgrade_in_progress).setVisibility(View.GONE);
        dismiss();
    }

    private int getNextMapId() {
        return gameGrid.getCurrentMap().getMapId() + 1;
    }

    /**
     * Unregisters the grid listener and the timer before the dialog closes, so neither can refer
     * to this dialog after it is gone.
     */
    @Override
    public void dismiss() {
        gameGrid.removeListener(gridListener);
        Clock.getInstance().removeTimer(landUpgradeTimer);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_dialog);
        // When back buttons are off, the button is made invisible rather than removed, so the
        // layout keeps its space.
        if (Feature.BackButtons.enabled) {
            findViewById(R.id.land_back_button).setOnClickListener(new BackButtonListener2(this));
        }
        else {
            findViewById(R.id.land_back_button).setVisibility(View.INVISIBLE);
        }
        // gridListener is declared as ListenerAdapter, and the cast lets it be registered as a
        // grid observer.
        gameGrid.addObserver((GameGridObserver) gridListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An end time still in the future means an upgrade is running, so the countdown is shown
        // instead of the offer.
        if (gameGrid.getLandUpgradeEndMillis() > Clock.getTimeInMillis()) {
            startExpedite();
        } else {
            boolean hasUpgrades = true;
            CompositeMap upgrade = new CompositeMap(getNextMapId());

            // Set up the text
            TextView upgradeText = (TextView) findViewById(R.id.land_upgrade_text);
            // A null size set from the next map means there is no further land to unlock; the
            // button then only closes the dialog.
            if (upgrade.getSizes() != null) {
                hasUpgrades = true;
                upgradeText.setText("Upgrade for "
                        + upgrade.getBuildCost()
                        + ". Takes "
                        + TimeFormat.formatMinutes(upgrade.getBuildMinutes())
                        + ".");
            } else {
                hasUpgrades = false;
                upgradeText.setText("No more land upgrades available.");
            }

            // Set up the button
            findViewById(R.id.land_upgrade_button).setOnClickListener(
                    new ExpediteConfirmListener(this, hasUpgrades, upgrade));
        }
    }
}
