/*
 * Level-up message dialog. The text is built from the player's current level and that level's coin
 * reward. When both check-in feature flags are on, a second button posts a check-in.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.LevelTable;

public class LevelUpDialog extends MessageDialog {
    public LevelUpDialog(ZooActivity activity) {
        super(activity);
    }

    @Override
    public String getTitleText() {
        return "Level Up!";
    }

    /**
     * The text is built at call time from the overlay's player. For example, level 5 adds the
     * sentence about Crossbreeding, and every other level leaves it out.
     */
    @Override
    public String getMessageText() {
        int level = activity.getOverlay().getPlayer().getLevel();
        // The reward is looked up for the level just reached and formatted in coins.
        long coinReward = LevelTable.getInstance().getCoinReward(level);

        return "Congratulations! You've reached level " + level + "! "
                + "You've received "
                + CurrencyAmount.format2(coinReward, Currency.coins)
                + " for your achievement. "
                + (level == 5 ? "You have unlocked Crossbreeding. " : "")
                + "Earn more experience points by collecting Zoo Revenue from your animals!";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags must be enabled; otherwise the second button keeps the state given by the
        // layout.
        if (Feature.HEYZAP.enabled &&
                Feature.HEYZAP_OnLevelUpDialog.enabled) {
            ImageButton button = (ImageButton) findViewById(R.id.second_button);
            button.setBackgroundResource(R.drawable.heyzap_checkin_button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new HeyzapCheckinListener(this));
        }
    }
}
