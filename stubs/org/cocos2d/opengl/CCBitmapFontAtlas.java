// Stand-in for cocos2d-android's CCBitmapFontAtlas (not the original code): a text label in a
// bitmap font. It keeps its text, colour and opacity; nothing is drawn.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

public class CCBitmapFontAtlas extends CCNode {
    private String text;
    private ccColor3B color = ccColor3B.ccWHITE;

    protected CCBitmapFontAtlas(String text, String fntFile) {
        this.text = text;
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntFile) {
        return new CCBitmapFontAtlas(text, fntFile);
    }

    public void setString(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    public void setColor(ccColor3B color) {
        this.color = new ccColor3B(color.r, color.g, color.b);
    }

    public ccColor3B getColor() {
        return new ccColor3B(color.r, color.g, color.b);
    }
}
