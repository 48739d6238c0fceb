/*
 * Base view for a placed decoration: builds the sprite from the item's display name and picks a
 * bottom-edge anchor from its grid footprint.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.PlacedItem;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import org.cocos2d.nodes.CCSprite;

public abstract class DecorationNode extends CoinViewBase {

    private CCSprite decorationSprite;

    public DecorationNode(PlacedItem decoration) {
        super(decoration);
        ResourceLoader resourceLoader = ResourceLoader.getInstance();
        decorationSprite = resourceLoader.createSprite(getDecorationItem().getDisplayName());
        decorationSprite.setNameTag(
                SpriteTag.DECORATION.name() + " for " + decoration.getName());
        // These anchor points must be adjusted any time we change an item's
        // size
        if (decoration.getGridSize().getGridWidth() == 1 &&
                decoration.getGridSize().getGridHeight() == 3) {
            // A 1-wide, 3-tall item anchors at 0.75 across and a 3-wide, 1-tall item at 0.25; any
            // other size, such as 2 by 2, stays centred at 0.5. Every case anchors at the bottom
            // edge.
            decorationSprite.setAnchorPoint(0.75f, 0.0f);
        } else if (decoration.getGridSize().getGridWidth() == 3 &&
                decoration.getGridSize().getGridHeight() == 1) {
            decorationSprite.setAnchorPoint(0.25f, 0.0f);
        } else {
            decorationSprite.setAnchorPoint(0.5f, 0.0f);
        }
    }

    @Override
    public CCSprite getSprite() {
        return decorationSprite;
    }

    public PlacedItem getDecorationItem() {
        return ((PlacedItem) getModel());
    }
}
