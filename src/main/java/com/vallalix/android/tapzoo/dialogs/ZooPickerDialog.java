/*
 * List screen of animal types for breeding. It binds rows through a BreedingAdapter and handles
 * taps with PickerItemClickListener, which reads this dialog's game, repository and result
 * callback. The grid and the achievement manager are used only to build the adapter.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.AdapterView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ResultCallback;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.render.ZooScene2;

/**
 * Displays a dialog allowing the user to choose from a list of animals
 * they own.
 */
public class ZooPickerDialog extends BaseListScreen<AnimalType> {
    /**
     * Package-private so PickerItemClickListener can report the chosen animal. If it is null, a
     * tap still charges the player and closes the picker.
     */
    ResultCallback resultCallback;
    private GameGrid gameGrid;
    private final AchievementManager achievements;

    public ZooPickerDialog(ZooActivity activity, ResultCallback resultCallback,
            PlayerState repository, GameGrid gameGrid,
            TimedBoostTracker boostTracker, PurchaseListener purchaseListener,
            ZooScene2 scene, AchievementManager achievements,
            Runnable postDismissTask, AnimalType table) {
        super(activity, repository, boostTracker, purchaseListener, scene,
                postDismissTask, table);
        this.resultCallback = resultCallback;
        this.gameGrid = gameGrid;
        this.achievements = achievements;
    }

    @Override
    protected int getTitleBarBackground() {
        return R.drawable.nursery;
    }

    protected ShopAdapterBase createBreedingAdapter() {
        // Rows come from the inherited neighbors list.
        return new BreedingAdapter(neighbors, getLayoutInflater(), repository,
                gameGrid, achievements);
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        // Delegates to createBreedingAdapter, so a subclass can override that method to supply
        // another ShopAdapterBase.
        return this.createBreedingAdapter();
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        // Each call creates a new listener bound to this dialog.
        return new PickerItemClickListener(this);
    }
}
