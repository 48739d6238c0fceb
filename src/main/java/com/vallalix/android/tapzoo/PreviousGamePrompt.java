/*
 * Runnable that asks whether to load a previously saved game, describing that game by the level,
 * coins and stars taken from savedProfile. "Yes" hands off to LoadPreviousGameListener, which uses
 * farmData for the restore, and "No" only dismisses the dialog.
 */
package com.vallalix.android.tapzoo;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.dialogs.KeyAwareDialogBuilder;
import com.vallalix.android.tapzoo.model.LevelTable;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.persistence.RestoredPlayerData;
import com.vallalix.android.tapzoo.server.FarmData;

class PreviousGamePrompt implements Runnable {
  final GameStateLoader host;
  final RestoredPlayerData savedProfile;
  final FarmData farmData;

  PreviousGamePrompt(GameStateLoader host, RestoredPlayerData savedProfile,
      FarmData farmData) {
    this.host = host;
    this.savedProfile = savedProfile;
    this.farmData = farmData;
  }

  @Override
  public void run() {
    final String appName = host.activity.getString(R.string.app_name);
    // The level is derived from the stored experience through LevelTable rather than read from a
    // saved level.
    int level =
        LevelTable.getInstance().getLevelForExperience(savedProfile.experience);
    // Each amount is formatted together with its currency by CurrencyAmount.format2 before being
    // joined into the message.
    String coinTotal =
        CurrencyAmount.format2(savedProfile.coins, Currency.coins);
    String starTotal =
        CurrencyAmount.format2(savedProfile.stars, Currency.stars);
    AlertDialog.Builder dialog = new KeyAwareDialogBuilder(host.activity)
      .setMessage("We've have found a previous " + appName + " game of yours from Level "
        + level + ", with " + coinTotal + " and " + starTotal
        + ". Would you like us to load that game to your device?")
      .setPositiveButton(android.R.string.yes, new LoadPreviousGameListener(this))
      .setNegativeButton(android.R.string.no, new DismissPromptListener(this));
    dialog.show();
  }
}
