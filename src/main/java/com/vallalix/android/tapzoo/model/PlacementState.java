/*
 * Whether a grid object is placed, being dragged, or was never placed.
 */
package com.vallalix.android.tapzoo.model;

public enum PlacementState { 
	PLACED, NEVER_PLACED, DRAGGING
}
