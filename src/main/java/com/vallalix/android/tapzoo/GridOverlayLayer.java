/*
 * Overlay, hidden at construction, that draws a line grid over the map and outlines free cells in
 * cyan and blocked cells in blue. Both cell lists are read from the CompositeMap on the first draw
 * and reused on every later frame, so map changes after that are not reflected. Each cell outline
 * is built by converting its four grid corners with GridPoint.toCGPoint.
 */
package com.vallalix.android.tapzoo;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;

import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.GridPoint;

public class GridOverlayLayer extends CCLayer {
	private final CompositeMap data;
	private List<GridPoint> cyanCells, blueCells;
	
	public GridOverlayLayer(CompositeMap data){
		this.data = data;
		setVisible(false);
	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		

		// Lines are drawn for i from 0 to 51, each spanning 0 to 52, so there are 52 lines per
		// direction and none at coordinate 52.
		int ILE = 52;
		// draw the actual grid
		gl.glColor4f(1.f, 0.f, 0.f, 1);
		GridPoint from, to;
		for (int i = 0; i < ILE; i++) {
			from = new GridPoint(i, 0);
			to = new GridPoint(i, ILE);
			CCDrawingPrimitives.ccDrawLine(gl, from.toCGPoint(), to.toCGPoint());
		}
		for (int i = 0; i < ILE; i++) {
			from = new GridPoint(0, i);
			to = new GridPoint(ILE, i);
			CCDrawingPrimitives.ccDrawLine(gl, from.toCGPoint(), to.toCGPoint());
		}
		
		/* show cyan on free cells */
		if (cyanCells == null) {
			cyanCells = data.getFreeCells();
		}
		
		for (GridPoint point : cyanCells) {
			// For cell (3, 4) the corners are (3,4), (3,5), (4,5), (4,4), walked in order so the
			// closed polygon traces the cell's edge.
			CGPoint[] quad = new CGPoint[] {
					point.toCGPoint(),
					new GridPoint(point.x, point.y+1).toCGPoint(),
					new GridPoint(point.x+1, point.y+1).toCGPoint(),
					new GridPoint(point.x+1, point.y).toCGPoint(),
			};

			gl.glColor4f(0.f, 1.f, 1.f, 1);
			CCDrawingPrimitives.ccDrawPoly(gl, quad, 4, true);
			
		}
		
		/* paint blue on blocked cells */
		if (blueCells == null) {
			// Blue is drawn after cyan, so a cell that appears in both lists ends up outlined in
			// blue.
			blueCells = data.getBlockedCells();
		}

		for (GridPoint point : blueCells) {
			CGPoint[] quad = new CGPoint[] {
					point.toCGPoint(),
					new GridPoint(point.x, point.y+1).toCGPoint(),
					new GridPoint(point.x+1, point.y+1).toCGPoint(),
					new GridPoint(point.x+1, point.y).toCGPoint(),
			};

			gl.glColor4f(0.f, 0.f, 1.f, 1);
			CCDrawingPrimitives.ccDrawPoly(gl, quad, 4, true);
		}
	}
	
}
