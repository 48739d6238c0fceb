/*
 * Shows one achievement full screen with its name, description, a list built from the achievement
 * and the player state, and a completion badge. The constructor only stores its four arguments,
 * and every view is wired in onCreate, so all fields are set before any view reads them. Taps on
 * list rows go to an AnimalItemClickListener that is given this dialog and the list.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.PlayerState2;

public class AchievementDetailsDialog extends ClosableDialog {
    final ZooActivity activity;
    final AchievementsDialog owner;
    final Achievement2 achievement;
    final PlayerState2 playerState;

    public AchievementDetailsDialog(ZooActivity activity,
            AchievementsDialog owner,
            Achievement2 achievement, PlayerState2 playerState) {
        // Uses the platform's light full-screen theme with no title bar.
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.owner = owner;
        this.achievement = achievement;
        this.playerState = playerState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.achievement_details_dialog);
        final ListView achievementsList = (ListView)
                findViewById(R.id.achievements_list);
        achievementsList.setAdapter(new AchievementAdapter(achievement,
                getLayoutInflater(), playerState));
        achievementsList.setOnItemClickListener(new AnimalItemClickListener(
                this, achievementsList));

        ((TextView) findViewById(R.id.achievement_name)).setText(
                achievement.getName());
        ((TextView) findViewById(R.id.achievement_description)).setText(
                achievement.getDescription());

        // With back buttons turned off, the button is made INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        if (Feature.BackButtons.enabled) {
            findViewById(R.id.back_button).setOnClickListener(
                    new DismissClickListener2(this));
        } else {
            findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
        }

        // The badge is hidden the same way, so incomplete achievements keep the same arrangement.
        findViewById(R.id.achievement_completed_badge).setVisibility(
                achievement.isComplete() ? View.VISIBLE : View.INVISIBLE);
    }
}
