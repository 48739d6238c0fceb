/*
 * Loads an animation one frame texture at a time and builds a frame-by-frame action from the
 * textures. Each load() call asks the resource loader for the next missing frame, queues its
 * texture load, and moves it into loadedTextures once it reports loaded. isLoading() stays true
 * until every path has a loaded texture. A texture that fails ends the task through release(),
 * which drops the callbacks and clears the path list.
 */
package com.vallalix.android.tapzoo.animation;

import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.CCTexture2D;

/**
 * A task that loads an animation from the supplied frame files.
 *
 */
public class FrameAnimationTask extends AnimationTask {
  private CCTexture2D currentTexture;

  private List<String> framePaths;

  private ArrayList<CCTexture2D> loadedTextures;

  public FrameAnimationTask(List<String> paths,
      AnimationSource spec, 
      TaskListener listener, CompletionCallback onComplete) {
    super(spec, listener, onComplete);
    framePaths = paths;
    loadedTextures = new ArrayList<CCTexture2D>();
  }

  /**
   * Loading is still true while fewer textures than paths are held or any held texture is not
   * loaded yet. A held texture that failed releases the task; this call still returns true, but
   * finished is now set, so the next call returns false.
   */
  @Override
  public boolean isLoading() {
    if (finished) {
      return false;
    } else if (loadedTextures.size() < framePaths.size()) {
      return true;
    } else {
      for (CCTexture2D texture : loadedTextures) {
        if (texture.hasFailedToLoad()) {
          release();
          return true;
        } else if (!texture.isLoaded()) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Returns null until every frame is ready; a reversible animation plays forward and then
   * backward before the completion action fires.
   */
  @Override
  public CCFiniteTimeAction createAction() {
    if (isLoading()) {
      return null;
    } else {
      CCAnimate animateAction = CCAnimate.action(buildAnimation(), false);

      if (spec.isReversible()) {
        return CCSequence.actions(animateAction, animateAction.reverse(),
            createCompletionAction());
      } else {
        return CCSequence.actions(animateAction,
            createCompletionAction());
      }
    }
  }

  @Override
  public ArrayList<CCTexture2D> getTextures() {
    return loadedTextures;
  }

  @Override
  public void release() {
    finished = true;
    listener = null;
    onComplete = null;
    // An in-flight texture is moved into loadedTextures so that getTextures() returns it and
    // ReleaseTask purges it with the others.
    if (currentTexture != null) {
      loadedTextures.add(currentTexture);
      currentTexture = null;
    }
    framePaths.clear();
  }

  @Override
  public void load() {
    // Only one frame is in flight at a time: currentTexture holds it until it loads, and the next
    // fetch uses index loadedTextures.size(). For example, with 3 paths and 1 loaded texture, the
    // next fetch is framePaths.get(1).
    if (currentTexture == null && isLoading()) {
      if (framePaths.size() > loadedTextures.size()) {
        currentTexture = ResourceLoader.getInstance().loadTexture(
            framePaths.get(loadedTextures.size()));
      }
    }

    if (currentTexture != null) {
      if (currentTexture.isLoaded()) {
        loadedTextures.add(currentTexture);
        currentTexture = null;
      } else  if (currentTexture.hasFailedToLoad()) {
        release();
      } else {
        currentTexture.queueLoad();
      }
    }
  }

  /**
   * Frames play in load order at 0.1 seconds each, so ten frames last one second.
   */
  protected CCAnimation buildAnimation() {

    CCAnimation animation = new CCAnimation("animation for " + spec.getName(),
        0.1F);

    for (CCTexture2D texture : loadedTextures) {
      animation.addFrame(texture);
    }

    return animation;
  }
}
