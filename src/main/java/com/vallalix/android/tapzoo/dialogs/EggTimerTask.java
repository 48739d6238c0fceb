/*
 * Clock tick task that shows an egg's remaining time and finishes the dialog's egg once the slot
 * reports the job done.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.TextView;

import com.vallalix.android.tapzoo.model.CountdownTimer2;
import com.vallalix.android.tapzoo.model.CountdownTimer;
import com.vallalix.android.tapzoo.util.TimeFormat;

class EggTimerTask extends CountdownTimer2 {
	EggTimerTask(CrossbreedingDialog owner, TextView timerText, CountdownTimer egg) {

		super();
		this.owner = owner;
		this.timerText = timerText;
		this.egg = egg;
	}

	final CrossbreedingDialog owner;
	final TextView timerText;
	final CountdownTimer egg;

	@Override
	protected void onTick(long currentTime) {
		// Remaining milliseconds divided by 1000 give whole seconds, so 90500 is shown as 90
		// seconds.
		timerText.setText(TimeFormat.formatClock(egg.getRemainingTime() / 1000));
		// onEggDone removes this timer from the Clock, and the job is reset afterward.
		if (owner.getCurrentSlot().isJobDone()) {
			owner.onEggDone();
			owner.getCurrentSlot().getJob().reset();
		}
	}
}
