/*
 * Holds the nested game state block, experience and farm data, and drops unknown JSON keys through
 * the any-setter.
 */
package com.vallalix.android.tapzoo.server;

import org.codehaus.jackson.annotate.JsonAnySetter;

public class GameStateData {

    public long experience;
    public FarmData farmData;

    @JsonAnySetter
    public void ignoreUnknownProperty(String key, Object value) {
        // ignore
    }
}
