// Stand-in for cocos2d-android's CCColorLayer (not the original code): a layer filled with one
// colour; it keeps the colour, its alpha as opacity, and its size. Nothing is drawn.
package org.cocos2d.layers;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    private ccColor3B color;

    /** Fills the window. */
    public CCColorLayer(ccColor4B color) {
        this.color = new ccColor3B(color.r, color.g, color.b);
        setOpacity(color.a);
    }

    public CCColorLayer(ccColor4B color, float width, float height) {
        this(color);
        setContentSize(CGSize.make(width, height));
    }

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        return new CCColorLayer(color, width, height);
    }

    public void changeWidth(float width) {
        setContentSize(CGSize.make(width, getHeight()));
    }

    public ccColor3B getColor() {
        return new ccColor3B(color.r, color.g, color.b);
    }
}
