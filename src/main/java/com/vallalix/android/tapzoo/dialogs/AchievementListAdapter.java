/*
 * Lists achievements in a read-only form: every row hides its progress bar and complete button and
 * shows the achievement's completed icon, with the rest of the list handling left to
 * AchievementAdapterBase.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.Achievement3;
import com.vallalix.android.tapzoo.ui.ViewQuery;

import java.util.List;

public class AchievementListAdapter
    extends AchievementAdapterBase {
  public AchievementListAdapter(List<Achievement2> achievmentList,
                                     LayoutInflater inflater) {
    super(achievmentList, inflater);
  }

  @Override
  void bindDetails(View rootView, Achievement2 goal) {
    ViewQuery.of(rootView)
          .find(R.id.progress_bar_view).hide();
    ViewQuery.of(rootView)
          .find(R.id.complete_button).hide();
  }

  @Override
  public String getIconUrl(Achievement3 def) {
    return def.getCompletedIcon();
  }
}
