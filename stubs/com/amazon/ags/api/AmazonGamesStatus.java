// Stand-in for Amazon GameCircle (com.amazon.ags.api), written from the game's calls.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
    /** The player has not opted in to the service. */
    SERVICE_NOT_OPTED_IN,
    /** The service is not on this device. */
    CANNOT_BIND
}
