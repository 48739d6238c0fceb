// Stand-in for Amazon GameCircle (com.amazon.ags.api), written from the game's calls.
package com.amazon.ags.api;

import java.util.Arrays;

/** Answer to a request: whether it failed, and the user data the request was made with. */
public class RequestResponse {
    private final boolean error;
    private final Object[] userData;

    public RequestResponse(boolean error, Object[] userData) {
        this.error = error;
        this.userData = userData;
    }

    public boolean isError() {
        return error;
    }

    public Object[] getUserData() {
        return userData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{error=" + error + ", userData=" + Arrays.toString(userData) + "}";
    }
}
