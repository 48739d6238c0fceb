/*
 * Binds achievement rows for the achievements dialog. bindView reuses or inflates a row and fills
 * in the name and an expiry countdown. It then hands the row to the subclass hook bindDetails and
 * loads the icon whose URL the subclass picks through getIconUrl. The base owns the shared row
 * layout and passes an AchievementComparator to ListAdapter.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.Achievement3;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.List;

public abstract class AchievementAdapterBase
extends
   ListAdapter<Achievement2> {
  private final LayoutInflater inflater;

  public AchievementAdapterBase(List<Achievement2> achievements,
      LayoutInflater inflater) {
    super(achievements, new AchievementComparator());
    this.inflater = inflater;
  }

  @Override
  public View bindView(Achievement2 item, View v, ViewGroup parent) {
    // Only a null convertView inflates achievement_list_item; a recycled row is reused as is, so
    // the text and visibility below are set on every bind.
    if (v == null) {
      v = inflater.inflate(R.layout.achievement_list_item, null);
    }

    ((TextView) v.findViewById(R.id.name)).setText(item.getName());

    // Only a date-limited achievement that is not yet complete shows the countdown.
    if (item.hasDateRange() && !item.isComplete()) {
      ((TextView) v.findViewById(R.id.ltq_description)).setText("Expires in "
          + TimeFormat.formatDuration(item.getSecondsUntilEnd()));
      v.findViewById(R.id.ltq_description).setVisibility(View.VISIBLE);
    } else {
      v.findViewById(R.id.ltq_description).setVisibility(View.GONE);
    }

    // Runs after the shared fields are filled so the subclass can show or hide its own views on
    // the same row.
    bindDetails(v, item);

    ImageView iv = (ImageView) v.findViewById(R.id.achievement_icon);

    ResourceLoader loader = ResourceLoader.getInstance();

    // The subclass picks which of the definition's icons is loaded.
    loader.loadIntoImageView(iv, getIconUrl(item.getDefinition()), true);

    return v;
  }

  abstract void bindDetails(View v, Achievement2 item);

  abstract String getIconUrl(Achievement3 definition);
}
