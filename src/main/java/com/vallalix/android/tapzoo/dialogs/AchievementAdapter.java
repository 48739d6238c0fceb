package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.PlayerState2;
import com.vallalix.android.tapzoo.util.ResourceLoader;

/**
 * One row is made for each requirement of an achievement, in the order given by ZeroComparator.
 */
public class AchievementAdapter extends ListAdapter<Goal> {
  private final Achievement2 achievement;
  private final LayoutInflater inflater;
  private final PlayerState2 playerState;

  public AchievementAdapter(Achievement2 achievement,
      LayoutInflater inflater, PlayerState2 playerState) {
    super(achievement.getRequirements(),
        new com.vallalix.android.tapzoo.util.ZeroComparator<Goal>());
    this.achievement = achievement;
    this.inflater = inflater;
    this.playerState = playerState;
  }

  /**
   * Builds the view for one requirement of the achievement.
   *
   * @param goal the achievement item.
   * @param convertView The old view to overwrite, if one is passed
   * @param parent The parent that this view will eventual be attached to
   * @return the same view representing the item.
   */
  @Override
  public View bindView(Goal goal, View convertView, ViewGroup parent) {
    // The goal is refreshed before its progress is read, so the counts are current.
    goal.refresh();

    final View rootView;
    // A new row is inflated each time and convertView is ignored, so no state carries over from a
    // recycled view.
    rootView = inflater.inflate(R.layout.achievement_details_list_item,
        null);

    String completenessIndicator = "Progress: "
        + goal.getProgressCount(playerState, achievement) + "/"
        + goal.getTargetCount(playerState);
    ((TextView)rootView.findViewById(R.id.completeness_indicator)).setText(completenessIndicator);
    TextView descriptionTextView
        = ((TextView)rootView.findViewById(R.id.description));
    descriptionTextView.setText(goal.getDescription());

    // Image icon.
    final ImageView achievementIcon = (ImageView) rootView
        .findViewById(R.id.achievement_icon);
    String icon = goal.isComplete(playerState, achievement) ?
        achievement.getDefinition().getCompletedIcon()
            : achievement.getDefinition().getActiveIcon();

    ResourceLoader.getInstance().loadIntoImageView(achievementIcon, icon,
                                                   true);

    // Button for navigating to the achievement target.
    View takeMeThereButton = rootView.findViewById(R.id.take_me_there_button);
    // The take-me-there button appears only for goals that are not yet complete.
    int visibility
        = goal.isIncomplete(playerState, achievement) ? View.VISIBLE : View.GONE;
    takeMeThereButton.setVisibility(visibility);
    return rootView;
  }
}
