/*
 * Strips an optional leading marker from a server message and records which store flag it clears.
 * A null or blank message counts as absent, so every flag query then returns false.
 */
package com.vallalix.android.tapzoo.server;

public class ServerMessage {

    private boolean isAmazonMessage = true;
    private boolean isGoogleMessage = true;
    private final String message;

    public ServerMessage(String message) {
        if (message == null) {
            message = "";
        }
        // Order matters: "##NOAMAZON##ONLYAMAZON" clears both flags, but "##ONLYAMAZON##NOAMAZON"
        // clears only isGoogleMessage and keeps "##NOAMAZON" in the text.
        if (message.startsWith("##NOAMAZON")) {
            message = message.substring("##NOAMAZON".length());
            isAmazonMessage = false;
        }
        if (message.startsWith("##ONLYAMAZON")) {
            message = message.substring("##ONLYAMAZON".length());
            isGoogleMessage = false;
        }
        // Trimming comes after stripping, so a marker followed only by spaces leaves an empty,
        // absent message.
        this.message = message.trim();
    }

    public String getText() {
        return message;
    }

    public boolean isAmazon() {
        return isPresent() && isAmazonMessage;
    }

    public boolean isGoogle() {
        return isPresent() && isGoogleMessage;
    }

    public boolean isPresent() {
        return message.length() > 0;
    }

    public boolean isRelevant(boolean isMessageForAmazon) {
        return isMessageForAmazon ? isAmazon() : isGoogle();
    }

}
