package com.vallalix.android.tapzoo.server;

import org.codehaus.jackson.annotate.JsonAnySetter;

/** One object of a zoo sent by the server: its type name and grid position. */
public class GameObjectData {

    public String name;
    public int x;
    public int y;

    /**
     * Unknown JSON properties are dropped instead of failing the parse.
     */
    @JsonAnySetter
    public void ignoreUnknownProperty(String key, Object value) {
        // ignore
    }
}
