// Stand-in for cocos2d-android's CCDrawingPrimitives (not the original code): nothing is drawn.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
    public static void ccDrawPoly(GL10 gl, CGPoint[] vertices, int count, boolean closed) {
    }

    public static void ccDrawLine(GL10 gl, CGPoint from, CGPoint to) {
    }
}
