/*
 * Base full-screen dialog listing purchasable items. onCreate inflates the layout, sets the
 * subclass's title background, wires the back button and wraps the subclass's item listener so
 * that taps pass the adapter's purchase check first; onStart then installs a freshly created
 * adapter and scrolls to the initial item. Finish actions passed at construction run, in order,
 * only through dismissAndRun, not on a plain dismiss.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.BuildingSpec;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchasableListDialog<T extends AnimalItem> extends
        ClosableDialog {
    /**
     * Shared no-op for callers that must supply an action but need none.
     */
    public static final Runnable EMPTY_ACTION = new EmptyRunnable();
    private final List<Runnable> finishActions = new ArrayList<>();

    protected ZooActivity activity;
    protected PlayerState player;
    protected ListView list;
    protected final GameGrid grid;
    protected TimedBoostTracker wallet;
    protected PurchaseListener billing;
    private T initialItem;

    @SuppressWarnings("unchecked")
    public PurchasableListDialog(ZooActivity activity, PlayerState p,
            GameGrid grid, TimedBoostTracker t, PurchaseListener billing,
            List<Runnable> onFinish, BuildingSpec initialBuilding) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        player = p;
        this.grid = grid;
        wallet = t;
        this.billing = billing;
        // The caller's list is copied, so later changes to it do not affect which actions run.
        finishActions.addAll(onFinish);
        // The building is cast unchecked to T; a null building, as ShopListDialog passes, means
        // nothing is preselected.
        initialItem = (T) initialBuilding;
    }

    public PurchasableListDialog(ZooActivity activity, PlayerState p,
            GameGrid grid, TimedBoostTracker t, PurchaseListener billing,
            List<Runnable> onFinish, T item) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        player = p;
        this.grid = grid;
        wallet = t;
        this.billing = billing;
        finishActions.addAll(onFinish);
        initialItem = item;
    }

    protected OnItemClickListener wrapItemClickListener(final OnItemClickListener l) {
        return new ItemClickWrapper(this, l);
    }

    public PurchaseListener getBilling() {
        return billing;
    }

    protected abstract int getTitleBarBackground();

    protected abstract PurchasableListAdapter createAdapter();

    /**
     * Dismisses first, then runs each finish action in list order; ShopListDialog's order is
     * dismiss-screens, cancel, then land purchase.
     */
    protected void dismissAndRun() {
        dismiss();
        for (Runnable r : finishActions) {
            r.run();
        }
    }

    protected abstract OnItemClickListener getItemClickListener();

    protected int getLayoutId() {
        return R.layout.purchasable_list;
    }

    public void openDetails(T item) {
        new PurchaseConfirmation(activity, item, player, wallet, billing).open();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int viewLayout = getLayoutId();
        setContentView(viewLayout);

        int titleBarBackground = getTitleBarBackground();
        findViewById(R.id.purchasable_list_title_bar).setBackgroundResource(
                titleBarBackground);

        // list is only assigned here, so onStart depends on onCreate having run first, as the
        // dialog lifecycle ensures.
        list = (ListView) findViewById(R.id.purchasable_list_view);

        View backButton = findViewById(R.id.purchasable_list_back_button);
        // With back buttons turned off, the button is made INVISIBLE, which keeps its space in the
        // layout.
        if (Feature.BackButtons.enabled) {
            backButton.setOnClickListener(new DismissClickListener(this));
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }

        OnItemClickListener l = getItemClickListener();
        list.setOnItemClickListener(wrapItemClickListener(l));
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is built on each start, so rows are computed from the player's state at
        // that moment.
        ListAdapter adapter = createAdapter();
        list.setAdapter(adapter);
        final int count = list.getCount();
        if (initialItem != null) {
            // Matching is by name over enabled rows only, and the loop does not stop at a match,
            // so the last matching row wins.
            for (int i = 0 ; i < count ; i ++) {
                if (list.getAdapter().isEnabled(i)) {
                    AnimalItem item = (AnimalItem) list.getAdapter().getItem(i);
                    if (initialItem.getName().equals(item.getName())) {
                        list.setSelectionFromTop(i, 0);
                    }
                }
            }
        }
    }
}
