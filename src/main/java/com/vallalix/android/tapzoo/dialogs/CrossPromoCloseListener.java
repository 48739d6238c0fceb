package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class CrossPromoCloseListener extends ThrottledViewClickListener {
  final CrossPromoDialog dialog;

  CrossPromoCloseListener(CrossPromoDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onViewSelected(View view) {
    dialog.dismiss();
  }
}
