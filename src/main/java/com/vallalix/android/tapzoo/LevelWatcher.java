package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialogs.RemindersDialog;
import com.vallalix.android.tapzoo.dialogs.ValuePackCatalog;
import com.vallalix.android.tapzoo.dialogs.ValuePackDialog;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

/**
 * An Observer who looks at a player's level. When the player levels up during play, shows the reminders dialog at
 * level 10 and the value pack dialog at the value pack's level limit.
 */
class LevelWatcher implements Observer {
    final ZooActivity activity;

    final PlayerState player;

    private int level;

    LevelWatcher(ZooActivity activity, PlayerState player) {
        this.activity = activity;
        this.player = player;
        // With -1, the first onChanged records the starting level and shows no dialog. Only later
        // rises trigger the dialogs.
        this.level = -1;
    }

    @Override
    public void onChanged() {
        int lvl = this.player.getLevel();
        if (lvl > level) {
            // The dialogs fire only when a rise lands exactly on the level; a jump past it, such
            // as 9 to 11, skips them. Decreases leave the stored level unchanged.
            if (lvl == 10 && level != -1) {
                RemindersDialog.showIfNeeded(ZooActivity.instance, false);
            }
            if (lvl == ValuePackCatalog.getInstance().
                    getLevelLimit(IapProduct.VALUE_PACK) && level != -1) {
                // The result is ignored; the dialog is tried either way.
                if ( TapZooDatabaseHelper.getInstance(ZooActivity.instance)
                        .markAvailable(IapProduct.VALUE_PACK) ) {
                }
                ValuePackDialog.tryShow(IapProduct.VALUE_PACK, ZooActivity.instance);
            }
            level = lvl;
        }
    }

}
