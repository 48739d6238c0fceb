/*
 * Receives a task once the cache has finished loading it.
 */
package com.vallalix.android.tapzoo.animation;

public interface TaskListener {
  void onTaskFinished(AnimationTask task);
}
