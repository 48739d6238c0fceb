/*
 * Fixed set of ten events. size returns that count, and toLowerName gives the lower-case constant
 * name, such as gorilla_was_bred.
 */
package com.vallalix.android.tapzoo.model;

public enum GameEvent {
  TUTORIAL_OK_BUTTON_CLICKED,
  GORILLA_WAS_SELECTED,
  GORILLA_WAS_PLACED,
  GORILLA_WAS_SELECTED_TWICE,
  GORILLA_WAS_BRED,
  NEIGHBOR_WAS_VISITED,
  RETURNED_HOME,
  GORILLA_WAS_HARVESTED,
  GORILLA_HARVEST_TIME_INSPECTED,
  TUTORIAL_OK_BUTTON_CLICKED_TWICE;

  public static int size() {
    return values().length;
  }

  public String toLowerName() {
    return name().toLowerCase();
  }
}
