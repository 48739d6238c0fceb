/*
 * A GL resource task that places an animal in the scene by passing the animal type, its item
 * listener and its layout to the touch layer of the owning action's game; as a GLResourceTask it
 * runs with a GL10 handle.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.render.ItemListener;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class AnimalRenderTask implements GLResourceHelper.GLResourceTask {
  final AnimalAction owner;

  final AnimalType animal;

  final ItemListener placement;

  final ItemPlacement layout;

  AnimalRenderTask(AnimalAction owner, AnimalType animal,
      ItemListener placement, ItemPlacement layout) {
    this.owner = owner;
    this.animal = animal;
    this.placement = placement;
    this.layout = layout;
  }

  @Override
  public void perform(GL10 gl) {
    owner.game.getTouchLayer().placeItem(animal, placement, layout);
  }
}
