/*
 * Yes-button handler for the unlock prompt that unlocks the slot through
 * UnlockSlotPrompt.unlockSlot.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class UnlockConfirmListener extends DialogClickAdapter {
    final UnlockSlotPrompt prompt;

    UnlockConfirmListener(final UnlockSlotPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        // only unlock a slot that is still locked and affordable
        if (prompt.animal.isLocked()
                && prompt.owner.player.canAffordAmount(prompt.slot)) {
            prompt.unlockSlot();
        }
    }
}
