package com.vallalix.android.tapzoo.server;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * A zoo as the server holds it: the player's values and objects, or the saved database as Base64
 * text ("dbFile", possibly several blocks one after another).
 */
public class FarmData {

    public long coins;
    public long gold;
    public long experience;
    public int mapNumber;
    public List<GameObjectData> gameObjects = new ArrayList<GameObjectData>();
    public String dbFile;

    /**
     * Unknown JSON properties land here and are dropped, so new server fields do not fail parsing.
     */
    @JsonAnySetter
    public void ignoreUnknownProperty(String key, Object value) {
        // ignore
    }

    public int getMapNumber() {
        return mapNumber;
    }

    public List<GameObjectData> getGameObjects() {
        return gameObjects;
    }

    public String getDbFile() {
        return dbFile;
    }

    public boolean isDbDump() {
        // An empty string counts as no dump, the same as null.
        return dbFile != null && dbFile.length() > 0;
    }
}
