/*
 * Tags and name prefixes for sprites. Code uses ordinal() as the integer tag, so reordering the
 * constants changes the tag values.
 */
package com.vallalix.android.tapzoo.render;

public enum SpriteTag {
  SPLASH_LAYER_TAG,

  ACHIEVEMENT_SPRITE,
  ACHIEVEMENT_SPARKLE_SPRITE,
  ACHIEVEMENT_ARROW_SPRITE,
  CAGE_NUMBER_SPRITE,
  FIREWORK_SPRITE,
  ANIMAL_SPRITE,
  AVATAR,

  MENU_SPRITE,
  BOAT,
  COIN_SPRITE,
  COIN_SPARKLE,
  ISLAND,
  DECORATION,
  ATLAS,
  SUPPORT_STRUCTURE,
  TRASH,
  TREE,
  WAVE,
  SALE_SPARKLE,
}
