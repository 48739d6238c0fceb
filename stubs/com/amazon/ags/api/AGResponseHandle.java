// Stand-in for Amazon GameCircle (com.amazon.ags.api), written from the game's calls.
package com.amazon.ags.api;

import android.os.Handler;
import android.os.Looper;

/** The pending answer of a request; the callback set on it gets the answer on the main thread. */
public class AGResponseHandle<T> {
    private final T response;

    public AGResponseHandle(T response) {
        this.response = response;
    }

    public void setCallback(final AGResponseCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(response);
            }
        });
    }
}
