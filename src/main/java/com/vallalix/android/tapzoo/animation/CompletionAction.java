/*
 * An instant action that comes last in an animation sequence and runs the owning task's completion
 * callback when the action starts.
 */
package com.vallalix.android.tapzoo.animation;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

class CompletionAction extends CCInstantAction {
  final AnimationTask task;

  CompletionAction(AnimationTask task) {
    this.task = task;
  }

  @Override
  public void start(CCNode node) {
    super.start(node);
    task.onComplete.run();
  }
}
