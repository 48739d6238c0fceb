/*
 * Passes each list item click straight through to the wrapped listener, giving CrossPromoDialog
 * one point where subclasses can wrap click handling.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

class CrossPromoItemClickWrapper implements AdapterView.OnItemClickListener {
  final CrossPromoDialog dialog;

  final AdapterView.OnItemClickListener listener;

  CrossPromoItemClickWrapper(CrossPromoDialog dialog,
      AdapterView.OnItemClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    listener.onItemClick(parent, view, position, id);
  }
}
