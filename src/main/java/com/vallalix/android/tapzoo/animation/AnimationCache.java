package com.vallalix.android.tapzoo.animation;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Manages the loading and unloading of GL assets that define an animation.
 */
public class AnimationCache {
  private static AnimationCache instance;

  /**
   * The cache keeps accepting tasks until it holds more than this, so up to maxSize + 1 entries
   * can be stored.
   */
  static int maxSize = 10;

  protected final ConcurrentMap<AnimationSource, AnimationTask> cache;

  // tasks queued for loading; the head is advanced by processNextTask()
  protected List<AnimationTask> pendingTasks;

  private boolean paused;

  protected AnimationCache() {
    pendingTasks = new LinkedList<AnimationTask>();
    cache = Maps.newConcurrentMap();
  }

  private String buildSheetPath(AnimationSource spec, String suffix) {
    return "Atlases/Animations/sheet_" + spec.getSheetName().toLowerCase()
        + suffix;
  }

  /**
   * Every step runs under the cache lock, so the size check and the put act as one step;
   * duplicates of an already cached spec are dropped.
   */
  private void cacheTask(AnimationTask task) {
    synchronized(cache) {
      // When the cache is full the task is discarded silently and the caller gets no listener
      // callback.
      if (cache.size() > maxSize) {
        return;
      }

      AnimationSource spec = task.getSpec();
      if (!isCached(spec)) {
        cache.put(spec, task);

        pendingTasks.add(task);
      }
    }
  }

  /**
   * If the frames are missing this only starts a preload, and the caller must call load again
   * later to queue the task.
   */
  private void loadFrames(AnimationSource spec, TaskListener listener,
      CompletionCallback onComplete) {
    List<String> framePaths = spec.getFramePaths();

    if (!ResourceLoader.getInstance().allAvailable(framePaths)) {
      ResourceLoader.getInstance().preload(framePaths);
    } else {
      cacheTask(new FrameAnimationTask(framePaths, spec, listener,
          onComplete));
    }
  }

  /**
   * The .plist and the .png must both be available before a task is queued.
   */
  private void loadSheet(AnimationSource spec, TaskListener listener,
      CompletionCallback onComplete) {
    List<String> resources = Lists.newArrayList(
        buildSheetPath(spec, ".plist"), buildSheetPath(spec, ".png"));

    if (!ResourceLoader.getInstance().allAvailable(resources)) {
      ResourceLoader.getInstance().preload(resources);
    } else {
      cacheTask(new SpriteSheetAnimationTask(spec, listener, onComplete));
    }
  }

  /**
   * Lazy creation is not synchronized, so the first call should come from one thread.
   */
  public static AnimationCache getInstance() {
    if (instance == null) {
      instance = new AnimationCache();
    }

    return instance;
  }

  /**
   * Completion callbacks of cached tasks run before the instance is dropped, so waiters are not
   * left hanging; GL textures are not released here.
   */
  public static void reset() {
    if (instance != null && instance.cache != null && instance.cache.size() > 0) {
      for (AnimationTask task : instance.cache.values()) {
        if (task.onComplete != null) {
          task.onComplete.run();
        }
      }
    }

    instance = null;
  }

  /**
   * Removal happens right away, but texture release is deferred to the GL thread through
   * GLResourceHelper.
   */
  protected void evict(AnimationSource spec) {
    AnimationTask task = cache.get(spec);
    if (task != null) {
      cache.remove(spec);
      GLResourceHelper.sharedHelper()
          .perform(new ReleaseTask(this, task, spec));
    }
  }

  /**
   * Queues an animation for loading unless the cache is paused. If its
   * resources are not available yet, they are requested instead.
   *
   * @param spec
   *  The {@code AnimationSource} describing the animation to load.
   * @param listener
   *  A {@code TaskListener} to be invoked after the loading is completed.
   * @param onComplete
   *  A {@code CompletionCallback} to be invoked when the animation action has finished.
   */
  public void load(final AnimationSource spec, final TaskListener listener, 
      final CompletionCallback onComplete) {
    if (!paused) {
      if (spec.usesSpriteSheet()) {
        loadSheet(spec, listener, onComplete);
      } else {
        loadFrames(spec, listener, onComplete);
      }
    }
  }

  public boolean isCached(AnimationSource spec) {
    return cache.containsKey(spec);
  }

  public void unload(AnimationSource spec) {
    evict(spec);
  }

  public boolean hasPendingTasks() {
    return pendingTasks.size() > 0;
  }

  /**
   * Precondition: hasPendingTasks() is true, otherwise get(0) throws. Each call advances the head
   * task by at most one loading step.
   */
  public void processNextTask() {
    AnimationTask task = pendingTasks.get(0);
    if (task.isLoading()) {
      task.load();
    }

    // Finished tasks, whether released or failed, are dropped without notifying the listener.
    // Completed loads notify it and then leave the queue.
    if (task.finished) {
      pendingTasks.remove(task);
    } else if (!task.isLoading()) {
      task.notifyListener();
      pendingTasks.remove(0);
    }
  }

  public void resume() {
    paused = false;
  }

  public void pause() {
    paused = true;
  }
}
