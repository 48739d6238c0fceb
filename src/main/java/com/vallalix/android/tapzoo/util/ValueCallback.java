package com.vallalix.android.tapzoo.util;

/** Single-value callback for passing values around asynchronously. */
public interface ValueCallback<V> {
    /** Callback receiving the desired value. */
    void accept(V value);
}
