/*
 * Callback run when an animation sequence ends or the cache is reset.
 */
package com.vallalix.android.tapzoo.animation;

public interface CompletionCallback {
  void run();
}
