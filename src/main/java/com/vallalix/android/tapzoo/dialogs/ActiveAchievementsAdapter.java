/*
 * Row adapter for active achievements: one ready to claim shows a complete button, the others show
 * a progress bar, and icons use the definition's active artwork.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.Achievement3;
import com.vallalix.android.tapzoo.ui.ViewQuery;

import java.util.List;

public class ActiveAchievementsAdapter
extends
   AchievementAdapterBase {
  public ActiveAchievementsAdapter(List<Achievement2> achievements,
      LayoutInflater inflater) {
    super(achievements, inflater);
  }

  @Override
  void bindDetails(View v, Achievement2 item) {
    // Both branches set both views, because a recycled row may previously have held an achievement
    // in the other state.
    if (item.isAvailable()) {
      ViewQuery.of(v).find(R.id.progress_bar_view).hide();
      ViewQuery.of(v).find(R.id.complete_button).show();
    } else {
      ProgressBar bar = (ProgressBar) v.findViewById(R.id.progress_bar);
      // The progress is set before the bar is shown, so it appears with the current value.
      bar.setProgress(item.getProgress());
      ViewQuery.of(v).find(R.id.progress_bar_view).show();
      ViewQuery.of(v).find(R.id.complete_button).hide();
    }
  }

  @Override
  public String getIconUrl(Achievement3 definition) {
    return definition.getActiveIcon();
  }
}
