/*
 * Base for animation loaders that the cache steps with repeated load() calls until isLoading()
 * turns false, then turns into a cocos2d action whose last step runs the completion callback. The
 * finished flag marks a task that was released or abandoned, and the cache then drops it from its
 * pending queue.
 */
package com.vallalix.android.tapzoo.animation;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.opengl.CCTexture2D;

public abstract class AnimationTask {
  protected boolean finished;

  protected AnimationSource spec;

  protected TaskListener listener;

  protected CompletionCallback onComplete;

  public AnimationTask(AnimationSource spec, TaskListener listener,
      CompletionCallback onComplete) {
    this.spec = spec;
    this.listener = listener;
    this.onComplete = onComplete;
  }

  public abstract boolean isLoading();

  public void notifyListener() {
    if (listener != null) {
      listener.onTaskFinished(this);
    }
  }

  public abstract CCFiniteTimeAction createAction();

  public abstract ArrayList<CCTexture2D> getTextures();

  public abstract void release();

  public AnimationSource getSpec() {
    return spec;
  }

  public abstract void load();

  /**
   * Subclasses put this last in their sequences, so the callback runs only after every frame has
   * played.
   */
  protected CCInstantAction createCompletionAction() {
    return new CompletionAction(this);
  }
}
