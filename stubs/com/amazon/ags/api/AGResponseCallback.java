// Stand-in for Amazon GameCircle (com.amazon.ags.api), written from the game's calls.
package com.amazon.ags.api;

/** Receives the answer to a request made through an AGResponseHandle. */
public interface AGResponseCallback<T> {
    void onComplete(T result);
}
