package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.model.BuildingSpec;
import com.vallalix.android.tapzoo.model.Currency;

/**
 * Utility methods for compiling player-visible messages around building rewards
 * or player currency and experience levels.
 */
public class RewardFormatter {
    /**
     * Describes how many coins and how much xp a building yields, and how
     * often.
     * 
     * @param spec
     *            The coin-giving item
     */
    public static String describeCollectReward(BuildingSpec spec) {
        StringBuilder sb = new StringBuilder();
        sb.append("Collect ");
        // The number after "Collect" comes from getCoinYield and is labelled with the coin name.
        sb.append(TimeFormat.formatInteger(spec.getCoinYield()));
        sb.append(" ");
        sb.append(Currency.coins.names.third);
        sb.append(" and ");
        // The number before "xp" comes from getXpYield.
        sb.append(TimeFormat.formatInteger(spec.getXpYield()));
        sb.append(" xp every ");
        // The interval shown is the building's build time in minutes.
        sb.append(TimeFormat.formatMinutes(spec.getBuildMinutes()));
        return sb.toString();
    }

    /**
     * Valid strings ought to have at least some characters besides whitespace.
     * If the input argument is null, empty or only whitespace we return true.
     */
    public static boolean isBlank(String aString) {
        // trim removes only chars up to U+0020, so other whitespace counts as content.
        return aString == null || aString.trim().length() == 0;
    }
}
