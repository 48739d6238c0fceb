/*
 * Static registry of five trash prototypes, Trash1 through Trash5, built once and held in an
 * immutable map keyed by name.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TrashRegistry {
  private static final Random random = new Random();
  private static final Map<String, TrashPrototype> trashByName = createTrash(5);

  private static Map<String, TrashPrototype> createTrash(int itemCount) {
    Map<String, TrashPrototype> trashMap = new HashMap<String, TrashPrototype>();
    for (int i = 1; i <= itemCount; i++) {
      TrashPrototype trash = new TrashPrototype("Trash" + i);
      trashMap.put(trash.getName(), trash);
    }
    return ImmutableMap.copyOf(trashMap);
  }

  public static TrashPrototype getByName(String name) {
    return trashByName.get(name);
  }

  public static TrashPrototype pickRandomTrash() {
    // nextInt(5) yields 0 to 4, so adding 1 picks Trash1 to Trash5; the 5 must match the count
    // passed to createTrash.
    return getByName("Trash" + (random.nextInt(5) + 1));
  }
}
