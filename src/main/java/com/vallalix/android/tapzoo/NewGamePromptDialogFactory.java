/*
 * Builds a yes/no prompt inviting the player to a new game. Yes hands off to
 * OpenUrlOnClickListener, which reads this factory's promo URLs, and no only dismisses the dialog.
 */
package com.vallalix.android.tapzoo;

import android.app.AlertDialog;
import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.KeyAwareDialogBuilder;

class NewGamePromptDialogFactory extends DialogOpener {
    final ZooHudLayer gameScreen;
    final String packageName;
    final String[] promoUrls;

    NewGamePromptDialogFactory(ZooHudLayer gameScreen, ZooActivity activity,
            String packageName, String[] promoUrls) {
        super(activity);
        this.gameScreen = gameScreen;
        this.packageName = packageName;
        this.promoUrls = promoUrls;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        AlertDialog.Builder builder = new KeyAwareDialogBuilder(activity);
        // The game name is the text after the last hyphen, so "pack-Safari" gives "Safari". With
        // no hyphen, lastIndexOf returns -1 and the whole package name is used.
        int startGameNameSubstring = packageName.lastIndexOf("-");
        String gameName = packageName.substring(startGameNameSubstring + 1);
        builder.setMessage("Do you want to play our new game " + gameName + "?");
        builder.setPositiveButton(android.R.string.yes,
                new OpenUrlOnClickListener(this, activity));
        builder.setNegativeButton(android.R.string.no,
                new DismissOnClickListener(this));
        return builder.create();
    }
}
