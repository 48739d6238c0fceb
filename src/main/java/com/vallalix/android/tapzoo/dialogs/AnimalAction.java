/*
 * Adds an animal to the player's zoo by one of three paths: add it to a cage the player owns,
 * prompt to buy land when nothing fits, or hand placement of a new cage to the GL thread.
 * Subclasses supply the hooks that end the first and third paths.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.render.ZooScene2;

public abstract class AnimalAction {
    final ZooScene2 game;

    public AnimalAction(ZooScene2 game) {
        this.game = game;
    }

    public void visit(ZooActivity activity, AnimalType animal,
            ItemPlacement placement, Dialog dialog, Runnable postDismissTask) {
        // An existing cage for this animal takes priority, and no placement check is made in that
        // case.
        AnimalCage cage = game.getBuildings().lookupGridObject(animal);
        if (cage != null) {
            cage.addAnimal();
            if (postDismissTask != null) {
                postDismissTask.run();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            removeVisit(animal);
        } else {
            if (!game.getBuildings().canPlace(animal)) {
                // The prompt is posted to the main thread. On this path the dialog stays open and
                // the post-dismiss task does not run.
                ZooActivity.postOnMain(new NoPlacementPrompt(this, activity, animal));
            } else {
                if (postDismissTask != null) {
                    postDismissTask.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }

                // The listener carries the animal, so when the render task reports the placed
                // cage, applyVisit receives both.
                AddItemListener itemListener = new AddItemListener(this, animal);
                ZooActivity.performGlTask(new AnimalRenderTask(this, animal,
                        itemListener, placement));
            }
        }
    }

    /**
     * Called once the player has placed a new cage for the animal.
     *
     * @param cage
     */
    protected abstract void applyVisit(AnimalType animal, AnimalCage cage);

    /**
     * Called after the animal was added to a cage the player already owns.
     * @param animal
     */
    protected abstract void removeVisit(AnimalType animal);
}
