/*
 * Decoration node for sidewalk items that always reports z-order 0, below the trash node's 1.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.SidewalkItem;

public class GroundNode extends DecorationNode {
  public GroundNode(SidewalkItem model) {
    super(model);
  }
  
  @Override
  public int getZOrder() {
    return 0;
  }
}
