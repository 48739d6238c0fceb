/*
 * Parses saved game JSON into its gameServiceResponse through one shared static Jackson
 * ObjectMapper and drops unknown keys.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.util.Logger;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.map.ObjectMapper;

public class SavedGameData {

    private static final ObjectMapper objectMapper = new ObjectMapper();
    public GameServiceResponseData gameServiceResponse;

    public static SavedGameData fromJsonString(String from) throws IOException {
        try {
            // Quoted "null" strings become JSON null before binding, so those fields read as null
            // rather than the text "null".
            from = from.replace("\"null\"", "null");
            return objectMapper.readValue(from, SavedGameData.class);
        } catch (IOException exception) {
            // Logs the rewritten text before rethrowing, and GameState.fromJson then catches the
            // exception and returns null.
            Logger.logErrorMessage("Saved Game", "Saved game data: " + from);
            throw exception;
        }
    }

    @JsonAnySetter
    public void ignoreUnknownProperty(String key, Object value) {
        // ignore
    }
}
