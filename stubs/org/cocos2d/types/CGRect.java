// Stand-in for cocos2d-android's CGRect (not the original code): origin plus size.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public CGRect() {
        this(0, 0, 0, 0);
    }

    public CGRect(float x, float y, float width, float height) {
        origin = new CGPoint(x, y);
        size = new CGSize(width, height);
    }

    public CGRect(CGPoint origin, CGSize size) {
        this(origin.x, origin.y, size.width, size.height);
    }

    public static CGRect make(float x, float y, float width, float height) {
        return new CGRect(x, y, width, height);
    }

    public static CGRect make(CGPoint origin, CGSize size) {
        return new CGRect(origin, size);
    }

    public static float maxX(CGRect r) {
        return r.origin.x + r.size.width;
    }

    public static float maxY(CGRect r) {
        return r.origin.y + r.size.height;
    }

    public boolean contains(float x, float y) {
        return x >= origin.x && x <= maxX(this) && y >= origin.y && y <= maxY(this);
    }

    @Override
    public String toString() {
        return "[" + origin + " " + size + "]";
    }
}
