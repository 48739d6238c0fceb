/*
 * Describes an animation by name, frame paths, optional sprite sheet and reversibility.
 */
package com.vallalix.android.tapzoo.animation;

import java.util.List;

public interface  AnimationSource {
  String getSheetName();

  boolean usesSpriteSheet();

  boolean isReversible();

  List<String> getFramePaths();

  String getName();
}
