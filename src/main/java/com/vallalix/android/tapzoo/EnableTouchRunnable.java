package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.animation.AnimationCache;

import org.cocos2d.events.CCTouchDispatcher;

// Re-enables touch dispatch once the zoo view exists, then resumes the AnimationCache
class EnableTouchRunnable implements Runnable {
  final ZooActivity zooActivity;

  EnableTouchRunnable(ZooActivity zooActivity) {
    this.zooActivity = zooActivity;
  }

  @Override
  public void run() {
    // Before the zoo view exists there is no overlay to dismiss and no touch target, so only the
    // cache resumes.
    if (zooActivity.zooView != null) {
      zooActivity.disableZooOverlay();
      CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
    }
    // Resumes even when the zoo view is null.
    AnimationCache.getInstance().resume(); // Start up the AnimationCache again

  }
}
