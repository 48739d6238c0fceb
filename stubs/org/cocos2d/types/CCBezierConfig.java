// Stand-in for cocos2d-android's CCBezierConfig (not the original code): the control points and
// end point of a cubic Bezier move.
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint controlPoint_1;
    public CGPoint controlPoint_2;
    public CGPoint endPosition;
}
