// Stand-in for Amazon GameCircle (com.amazon.ags.api), written from the game's calls.
package com.amazon.ags.api;

public interface AmazonGamesCallback {
    void onServiceReady();

    void onServiceNotReady(AmazonGamesStatus status);
}
