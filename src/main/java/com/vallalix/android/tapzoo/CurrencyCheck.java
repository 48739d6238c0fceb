/*
 * Observes the player's state and, on each change notice, puts a negative coin or star total back
 * to zero, first filing a continuable error report that carries both the negative total and the
 * last recorded reading.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

class CurrencyCheck implements Observer {
    final ZooActivity activity;
    final PlayerState player;

    CurrencyCheck(ZooActivity activity, PlayerState player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onChanged() {
        // Coins and stars are checked independently, so one change can file two reports.
        if (player.getCoins() < 0L) {
            ErrorReporter
            .report(new ContinuableException(
                    "Player's store of coins has gone negative! Coins = "
                            + player.getCoins() +
                            " OfferCoins = " +
                            player.getLastCoinReading()));
            // The reset comes after the report, so the message still shows the negative value.
            player.setCoins(0);
        }
        if (player.getStars() < 0L) {
            ErrorReporter
            .report(new ContinuableException(
                    "Player's store of stars has gone negative! Stars ="
                            + player.getStars() +
                            " OfferStars = " +
                            player.getLastStarReading()));
            player.setStars(0);
        }
    }
}
