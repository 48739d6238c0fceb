package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.Decoration;

/**
 * Static view of a Decoration object; adds nothing to
 * <code>DecorationNode</code>.
 */
public class PlainItemView extends DecorationNode {

    /**
     * Draws the decoration with no behavior beyond DecorationNode.
     */
    public PlainItemView(Decoration item) {
        super(item);
    }

}
