/*
 * Per-slot clock listener that refreshes the countdown text of a breeding slot on every tick. Once
 * the job is done, it hides the countdown, shows the slot's place-in-zoo image and detaches itself
 * from the shared Clock.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CountdownTimer;
import com.vallalix.android.tapzoo.model.CountdownTimer2;
import com.vallalix.android.tapzoo.util.TimeFormat;

class HatchTimer extends CountdownTimer2 {
    final NurseryDialog owner;
    final BreedingSlot animal;
    final TextView timerText;
    final FrameLayout slotLayout;

    HatchTimer(final NurseryDialog owner,
            final BreedingSlot animal, final TextView timerText,
            final FrameLayout slotLayout) {
        this.owner = owner;
        this.animal = animal;
        this.timerText = timerText;
        this.slotLayout = slotLayout;
    }

    @SuppressWarnings("boxing")
    @Override
    protected void onTick(long now) {
        if (animal.hasJob()) {
            if (animal.isJobDone()) {
                timerText.setVisibility(TextView.INVISIBLE);
                // Child 2 is the third view added by setupSlotLayout, the placeinzoo image that
                // starts out invisible.
                ImageView iv = (ImageView) slotLayout.getChildAt(2);
                iv.setVisibility(ImageView.VISIBLE);
                // Removing itself stops further ticks for a finished job; NurseryDialog.onStop
                // also removes it.
                Clock.getInstance().removeListener(this);
            } else {
                CountdownTimer cTimer = animal.getJob();
                // Remaining milliseconds divided by 1000 give whole seconds; for example, 90500 ms
                // is shown as 90 seconds.
                timerText.setText(TimeFormat.formatClock(cTimer
                        .getRemainingTime() / 1000));
            }
        }
        // The info text is refreshed on every tick, so it switches to the hatched message as soon
        // as any job finishes.
        owner.updateInfoText();
    }
}
