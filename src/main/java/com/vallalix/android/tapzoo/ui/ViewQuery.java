package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Finds a view below a root view and shows or hides it.
 */
public class ViewQuery {
  private final View view;

  private ViewQuery(View view) {
    this.view = view;
  }

  public static ViewQuery of(View view) {
    return new ViewQuery(view);
  }

  public ViewQuery find(int id) {
    // findViewById gives null when no view below has the id; show and hide on that ViewQuery then
    // throw NullPointerException.
    return new ViewQuery(view.findViewById(id));
  }

  public void show() {
    view.setVisibility(View.VISIBLE);
  }

  public void hide() {
    view.setVisibility(View.GONE);
  }
}
