package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Callback that receives an AnimalType result.
 */
public interface ResultCallback {

  void onDataReady(AnimalType at);
}
