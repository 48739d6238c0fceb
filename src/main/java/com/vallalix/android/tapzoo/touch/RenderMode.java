package com.vallalix.android.tapzoo.touch;

/**
 * What a tap on the zoo map does: the multi tool collects and inspects, move and sell act on the
 * tapped object, and a neighbor's zoo can only be looked at.
 */
public enum RenderMode {
    /**
     * GridState.onTap has no case for NEIGHBOR, so taps in that mode do nothing.
     */
    MULTI, NEIGHBOR, MOVE, SELL
}
