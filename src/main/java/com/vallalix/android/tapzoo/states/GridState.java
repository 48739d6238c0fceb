package com.vallalix.android.tapzoo.states;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.TimedBuilding;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.render.CoinRewardView;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.tasks.TutorialController;
import com.vallalix.android.tapzoo.touch.RenderMode;
import com.vallalix.android.tapzoo.touch.ZooTouchLayer;
import com.vallalix.android.tapzoo.util.TimeFormat;

/**
 * Idle state of the zoo touch layer, while no item is being placed or moved: a tap acts on the
 * object under it by the render mode.
 */
public class GridState {
    private final ZooActivity activity;
    private final ZooTouchLayer layer;

    public GridState(ZooActivity activity, ZooTouchLayer layer) {
        this.activity = activity;
        this.layer = layer;
    }

    /**
     * The multi tool selects, the move tool picks the object up, the sell tool sells it. A
     * neighbor's zoo is only looked at.
     */
    public void onTap(GridObject object, RenderMode mode) {
        // NEIGHBOR falls through to default, so taps in a neighbor's zoo do nothing.
        switch (mode) {
            case MULTI:
                select(object);
                break;
            case MOVE:
                // An object that cannot move ignores the tap; the sell case below works the same
                // way.
                if (object.isMovable()) {
                    layer.beginMove(object);
                }
                break;
            case SELL:
                if (object.isRemovable()) {
                    sell(object);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Trash is picked up. A building whose time is up pays out; one still growing shows how long
     * it has left.
     */
    private void select(GridObject object) {
        // Trash is checked before isSelectable, so it is collected even when not selectable.
        if (object instanceof TrashItem) {
            TrashItem trash = (TrashItem) object;
            // The player is paid and the trash marked before it leaves the grid and the grid's
            // listeners run.
            trash.collect(activity.getPlayer());
            trash.markCollected();
            activity.getBuildings().getGameGrid().removeObject(trash);
        } else if (object.isSelectable() && object instanceof TimedBuilding) {
            TimedBuilding building = (TimedBuilding) object;
            TutorialController tutorial = activity.getOverlay().getTutorialHelper();
            if (building.isReady()) {
                building.applyTo(activity.getPlayer());
                CoinViewBase view = activity.getBuildings().getSprite(building);
                if (view instanceof CoinRewardView) {
                    ((CoinRewardView) view).startReward();
                }
                // The tutorial hooks fire for any timed building, whatever its type.
                tutorial.onGorillaHarvested(building);
            } else {
                activity.getHud().showMessage(building.getName() + ": "
                        + TimeFormat.formatSeconds(building.getRemainingMillis() / 1000));
                tutorial.onGorillaInspected(building);
            }
        }
    }

    /**
     * The object leaves the zoo (the grid's listeners drop its view and its row), and the player
     * gets its price.
     */
    private void sell(GridObject object) {
        // Removal comes before payment; the price is read from the object after it has left the
        // grid.
        activity.getBuildings().getGameGrid().removeObject(object);
        activity.getPlayer().addAmount(object.getPrice());
    }
}
