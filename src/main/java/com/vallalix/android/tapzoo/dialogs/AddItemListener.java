/*
 * Bridges the render layer's change callback back to an AnimalAction. When the placed grid object
 * is reported, the cage is saved to the database and the owner's applyVisit hook then runs for the
 * stored animal.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.ItemListener;

class AddItemListener implements ItemListener {
    final AnimalAction owner;
    final AnimalType animal;

    AddItemListener(AnimalAction owner, AnimalType animal) {
        this.owner = owner;
        this.animal = animal;
    }

    public void handleCage(AnimalCage cage) {
        TapZooDatabaseHelper.getInstanceWithoutContext().saveAnimalCage(cage);
        owner.applyVisit(animal, cage);
    }

    @Override
    public void onChanged(GridObject object) {
        // Any GridObject that is not an AnimalCage throws ClassCastException here.
        AnimalCage cage = (AnimalCage) object;
        handleCage(cage);
    }
}
