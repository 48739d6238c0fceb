/*
 * Orders achievements with available ones first, then by descending priority.
 */
package com.vallalix.android.tapzoo.dialogs;

import java.util.Comparator;

import com.vallalix.android.tapzoo.model.Achievement2;

public class AchievementComparator
implements
  Comparator {
  public int compareItems(Achievement2 o1, Achievement2 o2) {
    if (o1.isAvailable() == o2.isAvailable()) {
      // Subtracting in this order puts higher priority first: o1 priority 5 and o2 priority 2 give
      // 2 - 5 = -3, so o1 sorts ahead.
      return o2.getPriority() - o1.getPriority();
    } else {
      return o1.isAvailable() ? -1 : 1;
    }
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    // A non-Achievement2 argument throws ClassCastException here.
    return compareItems((Achievement2) lhs, (Achievement2) rhs);
  }
}
