/*
 * Shop list panel that shows the river decorations from the decoration registry under the rivers
 * title-bar image. All handlers and the owner go straight to ItemListPanel.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.ItemListPanel;

import java.util.List;

public class RiverPanel extends ItemListPanel {
    public RiverPanel(ZooActivity activity,
            Runnable closeHandler,
            Runnable addObjectHandler,
            Runnable updateShopHandler,
            GameObjectType owner) {
        super(activity,
                closeHandler,
                addObjectHandler,
                updateShopHandler, owner);
    }

    @Override
    protected int getTitleBarBackground() {
        return R.drawable.rivers;
    }

    @Override
    protected List<GameObjectType> getItems() {
        // Asks the registry again on every call.
        return DecorationTypeRegistry.getInstance().getRivers();
    }
}
