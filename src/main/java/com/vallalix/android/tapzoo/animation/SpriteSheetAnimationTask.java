/*
 * Loads an animation whose frames all come from one sprite sheet texture and builds an action
 * sequence from it. The first load() call creates the SpriteSheet: from the bundled .plist/.png
 * pair if the resource loader has the image, otherwise from files held by FileCacheManager. Later
 * calls do nothing, so progress shows only through isLoading(), which polls the sheet's texture.
 * The built action scales the node by the reciprocal of the sheet scale before the frames and back
 * afterwards.
 */
package com.vallalix.android.tapzoo.animation;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.model.SpriteSheet;
import com.vallalix.android.tapzoo.cache.FileCacheManager;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.File;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.CCTexture2D;

public class SpriteSheetAnimationTask extends AnimationTask {
  public SpriteSheet sheet;

  public SpriteSheetAnimationTask(AnimationSource spec, TaskListener listener,
      CompletionCallback onComplete) {
    super(spec, listener, onComplete);

  }

  /**
   * Gives the same path as AnimationCache.buildSheetPath; for example, sheet name "Lion" with
   * ".png" gives Atlases/Animations/sheet_lion.png.
   */
  private String buildSheetPath(String suffix) {
    return "Atlases/Animations/sheet_" + spec.getSheetName().toLowerCase()
        + suffix;
  }

  @Override
  public boolean isLoading() {
    // A failed texture marks the task finished, so the expression below returns false and the
    // cache stops polling the task.
    if (sheet != null && sheet.getTexture().hasFailedToLoad()) {
      release();
    }

    return !finished && (sheet == null || !sheet.isTextureLoaded());
  }

  @Override
  public CCFiniteTimeAction createAction() {
    if (isLoading()) {
      return null;
    } else {
      CCAnimate animate = CCAnimate.action(buildAnimation(), false);
      // Zero-duration scale steps: scaleUp applies the reciprocal of the sheet scale before the
      // frames, and scaleDown applies the scale again afterwards, so the node returns to its size
      // from before the animation.
      CCScaleBy scaleUp = CCScaleBy.action(0, 1 / sheet.getScale());
      CCScaleBy scaleDown = CCScaleBy.action(0, sheet.getScale());

      if (spec.isReversible()) {

        return CCSequence.actions(scaleUp, animate, animate.reverse(),
            scaleDown, createCompletionAction());
      } else {

        return CCSequence.actions(scaleUp, animate, scaleDown,
            createCompletionAction());
      }
    }
  }

  @Override
  public ArrayList<CCTexture2D> getTextures() {
    // Returns the sheet's single texture in a new list, or null before the sheet exists;
    // ReleaseTask checks for the null.
    if (sheet != null) {
      return Lists.newArrayList(sheet.getTexture());
    }

    return null;
  }

  @Override
  public void release() {
    finished = true;
  }

  @Override
  public void load() {
    try {
      // The sheet is created only once; when it already exists, this call does nothing.
      if (sheet == null) {
        String infoPath = buildSheetPath(".plist");
        String sheetPath = buildSheetPath(".png");

        // Bundled resources are used when the image exists; otherwise both paths are resolved
        // through the file cache. The final argument is true only for the bundled pair.
        if (ResourceLoader.getInstance().exists(sheetPath)) {
          sheet = new SpriteSheet(infoPath, sheetPath, true);
        } else {
          FileCacheManager cacheManager = FileCacheManager.getInstance();
          sheet = new SpriteSheet(
              cacheManager.getCachedFile(infoPath).getAbsolutePath(),
              cacheManager.getCachedFile(sheetPath).getAbsolutePath(),
              false);
        }
      }
    } catch (NullPointerException e) {
      // A NullPointerException while building the sheet marks the task finished and is reported as
      // continuable instead of propagating.
      release();
      ErrorReporter.report(new ContinuableException(e));
    }

  }


  protected CCAnimation buildAnimation() {

    CCAnimation animation = new CCAnimation("animation for " + spec.getName(),
        0.1F);

    // Each frame path contributes only its file name, which is looked up as a frame in the sheet;
    // for example, a/b/walk_01.png looks up walk_01.png.
    for (String path : spec.getFramePaths()) {
      File file = new File(path);

      animation.addFrame(sheet.createSpriteFrame(file.getName()));
    }

    return animation;
  }
}
