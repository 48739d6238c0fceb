package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.GridObject;

/**
 * T narrows the item type the listener takes.
 */
public interface ItemListener<T extends GridObject> {
  /**
   * Called with the item that changed.
   * 
   * @param source
   *          The item that changed. 
   */
  void onChanged(T source);
}
