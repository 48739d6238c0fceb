package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

import com.heyzap.sdk.HeyzapLib;

/**
 * Closes the level-up dialog and posts a check-in through HeyzapLib, with a message that contains
 * the player's level read from the activity when the button is tapped, for example "level 7".
 */
class HeyzapCheckinListener implements View.OnClickListener {
    private final LevelUpDialog dialog;

    HeyzapCheckinListener(LevelUpDialog levelUpDialog) {
        this.dialog = levelUpDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HeyzapLib.checkin(dialog.activity, "I just reached level "
                + dialog.activity.getPlayer().getLevel() + " on Tap Zoo!");
    }
}
