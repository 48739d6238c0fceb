/*
 * Moves a grid object's view under the pointer and snaps it to a nearby cell where the object
 * fits, then asks the grid rules to place it on drop. onDrag moves the node at half opacity.
 * onDrop commits the cell and notifies the listeners and observers. cancel puts a placed item back
 * where it was, or removes an unplaced one from the layer.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacementState;

import java.util.Collection;
import java.util.Iterator;

import org.cocos2d.types.CGPoint;

/**
 * Handles pointer dragging for grid objects.
 * 
 */
public class ItemDragger {
  /**
   * While true, onDrag ignores pointer moves, but onDrop and cancel still run.
   */
  boolean locked = false;

  private ItemListener dropListener;
  private ItemListener cancelListener;
  private CoinViewBase dragNode;
  private GameGrid rules;
  /**
   * Starts at the node's position and then holds the last drag point.
   */
  private CGPoint touchPoint;
  private GridObjectLayer container;

  public ItemDragger(CoinViewBase dragNode,
      GameGrid rules,
      GridObjectLayer container) {
    this.dragNode = dragNode;
    this.rules = rules;
    this.container = container;
    this.touchPoint = dragNode.getPosition();
  }

  public void setDropListener(ItemListener changeListener) {
    this.dropListener = changeListener;
  }

  public void setCancelListener(ItemListener changeListener) {
    this.cancelListener = changeListener;
  }

  public void cancel() {
    // A placed item returns to its stored grid position at full opacity, while any other item's
    // sprite is removed from the layer.
    if (dragNode.getModel().getState() == PlacementState.PLACED) {
      dragNode.setOpacity(255);
      dragNode.setPosition(dragNode.getModel().getPosition().toCGPoint());
    } else {
      container.removeSprite(dragNode.getModel());
    }
    if (cancelListener != null) {
      // The listener is cleared before it is called, so a second cancel won't fire it again.
      ItemListener changeListener = cancelListener;
      cancelListener = null;
      changeListener.onChanged(dragNode.getModel());
    }
  }

  public void onDrag(float x, float y) {
    if (!locked) {
      // 127 is about half of 255, so the dragged item is drawn semi-transparent.
      dragNode.setOpacity(127);
      touchPoint = CGPoint.ccp(x, y);
      GridPoint cell = dragNode.toCell(touchPoint);
      // With no fitting cell nearby, the node stays at its last snapped position.
      cell = findSlot(cell);
      if (cell != null) {
        CGPoint cgPoint = cell.toCGPoint();
        dragNode.setPosition(cgPoint);
      }
    }
  }

  public void onDrop() {
    setCancelListener(null); // no backing out after we drop
    dragNode.setOpacity(255);
    // The cell is searched again from where the node now sits. If no cell fits or canPlace refuses
    // it, the model is left unplaced, but the drop listener and observers are still notified.
    GridPoint cell = findSlot(dragNode.getCell());
    GridObject model = dragNode.getModel();
    if (cell != null) {
      if (rules.canPlace(model, cell)) {
        rules.place(model, cell);
        model.setState(PlacementState.PLACED);
      }
    }
    if (dropListener != null) {
      dropListener.onChanged(model);
    }
    model.notifyObservers();
  }

  public GridPoint findSlot(GridPoint cell) {
    GridPoint result = null;
    // first nearby cell where the dragged object fits
    Collection<GridPoint> neighbors = rules.getCandidates(cell, 29);
    // Returns the first candidate, in the collection's iteration order, that fits the model, or
    // null when none does.
    for (Iterator<GridPoint> it = neighbors.iterator(); it.hasNext();) {
      GridPoint neighbor = it.next();
      if (rules.fits(dragNode.getModel(), neighbor)) {
        result = neighbor;
        break;
      }
    }
    return result;
  }
}
