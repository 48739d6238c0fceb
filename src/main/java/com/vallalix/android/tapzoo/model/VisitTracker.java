/*
 * Records visited pairs of ids in a set and passes each new pair to the database helper once.
 */
package com.vallalix.android.tapzoo.model;

import android.util.Pair;

import com.google.common.collect.Sets;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

import java.util.Set;

public class VisitTracker {
  private static VisitTracker instance;

  public static VisitTracker getInstance() {
    if (instance == null) {
      // The single instance comes from the database helper on the first call and is reused
      // afterward.
      instance = TapZooDatabaseHelper.getInstance(ZooActivity.instance).getVisitTracker();
    }
    return instance;
  }

  private final Set<Pair<String, String>> visitedPairs = Sets.newHashSet();

  public boolean markVisited(String yourId, String theirId) {
    // Returns false for a new pair, after persisting it, and true when the pair was already
    // recorded.
    if (visitedPairs.add(new Pair<String, String>(yourId, theirId))) {
      TapZooDatabaseHelper.getInstanceWithoutContext().markVisited(yourId,
          theirId);
      return false;
    } else {
      return true;
    }
  }
}
