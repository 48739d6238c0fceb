/*
 * Handles a tap on a breeding picker row, but only for an animal whose owned cage can take more.
 * If the player can't pay the breeding cost, it opens details. Otherwise it completes the breed:
 * it notifies the result callback, charges the cost, logs analytics and closes the picker.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;

class PickerItemClickListener extends ThrottledItemClickListener {
    final ZooPickerDialog picker;

    PickerItemClickListener(ZooPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position,
            long id) {
        AnimalType animal = (AnimalType) adapter.getAdapter().getItem(position);
        AnimalCage cage = picker.game.getBuildings().lookupGridObject(animal);
        // A tap does nothing when the animal has no cage or its cage cannot take more.
        if (cage != null && cage.canBuyMore(picker.repository)) {
            if (!picker.repository.canAffordAmount(animal.getBreedingCost())) {
                picker.openDetails(animal);
            } else {
                // The count is read before the callback runs, so the tutorial step fires when the
                // cage holds exactly two gorillas at tap time.
                if (animal.getName().equals("Gorilla")
                        && cage.getAnimalCount() == 2) {
                    picker.game.getActivity().getOverlay().getTutorialHelper()
                            .onGorillaBred();
                }

                if (picker.resultCallback != null) {
                    picker.resultCallback.onDataReady(animal);
                }
                picker.repository.deductAmount(animal.getBreedingCost());
                Analytics.getInstance().trackUnlock(animal.getName(), (int) animal.getBreedingCost().getAmount());
                picker.dismissAndRun();
            }
        }
    }
}
