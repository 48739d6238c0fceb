package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.dialogs.ItemPlacement;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.render.ItemListener;

/**
 * Told when a dragged item is dropped: the touch layer goes back to idle, and a new item joins
 * the zoo and goes to the listener of its placement. A moved item has no listener.
 */
class PlacementListener implements ItemListener<GridObject> {
    final ZooTouchLayer layer;
    final GameGrid grid;
    final ItemListener listener;
    final ItemPlacement placement;

    PlacementListener(ZooTouchLayer layer, GameGrid grid, ItemListener listener,
            ItemPlacement placement) {
        this.layer = layer;
        this.grid = grid;
        this.listener = listener;
        this.placement = placement;
    }

    @Override
    public void onChanged(GridObject object) {
        // Runs for every drop, so the layer is idle again after moves too.
        layer.endDrag();
        // A move passes no listener and no grid; its object is already on the grid.
        if (listener != null) {
            grid.addObject(object);
            // Attached only after joining the grid, and before the listener sees it.
            object.onAttach(layer.activity, grid);
            // Placements started from the nursery or crossbreeding come without one.
            if (placement != null) {
                placement.recordAttempt();
            }
            listener.onChanged(object);
        }
    }
}
