package com.vallalix.android.tapzoo.util;

import java.util.Map;

public class MapUtil {
    /** Performs a lookup for a Map that should never return null. */
    public static <TKey, TVal> TVal getRequired(String location, Map<TKey, TVal> map, TKey key, boolean mayBeNull) {
        TVal result = map.get(key);
        if (!mayBeNull && (result == null)) {
            ErrorReporter.report(new ContinuableException("No value for key ("+ ErrorReporter.safeToString(key) +") in "+ location));
        }
        return result;
    }
}
