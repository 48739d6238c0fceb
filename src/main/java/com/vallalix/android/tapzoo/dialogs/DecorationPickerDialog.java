/*
 * Decoration picker built on ItemListPanel. It lists the registry's normal decorations, keeps only
 * those AccessFilter passes for the given achievement manager, and uses the decorations image for
 * the title bar. The place, buy and close runnables and the type are handed straight to the base
 * panel.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.DecorationTypeRegistry;
import com.vallalix.android.tapzoo.model.GameObjectType;

import java.util.List;

/** Choose a decoration to place. */
public class DecorationPickerDialog extends ItemListPanel {
    /**
     * Source of unlock state that getItems hands to AccessFilter each time it builds the list.
     */
    private final AchievementManager access;

    public DecorationPickerDialog(final ZooActivity activity,
            final Runnable onPlace,
            final Runnable onBuy,
            final AchievementManager access,
            final Runnable onClose, GameObjectType type) {
        super(activity, onPlace, onBuy, onClose, type);
        this.access = access;
    }

    /**
     * The shorter constructor takes the achievement manager from the activity and forwards
     * everything else unchanged.
     */
    public DecorationPickerDialog(final ZooActivity activity,
            final Runnable onPlace,
            final Runnable onBuy,
            final Runnable onClose, GameObjectType type) {
        // Uses the activity's achievement manager as the access source.
        this(activity, onPlace, onBuy, activity.getAchievements(), onClose,
                type);
    }

    @Override
    protected List<GameObjectType> getItems() {
        DecorationTypeRegistry reg = DecorationTypeRegistry.getInstance();
        List<GameObjectType> normalDecorations = reg.getNormalDecorations();
        // AccessFilter keeps a type only if it is purchasable and is either non-interactive or
        // unlocked in access, so a locked interactive decoration never appears in the list.
        return CollectionUtil.filter(normalDecorations, new AccessFilter(
                access));
    }

    @Override
    protected int getTitleBarBackground() {
        return R.drawable.decorations;
    }
}
