/*
 * Runs once on a node's next scheduled update: it has the tree node lay out its sprites on that
 * node, then unschedules itself.
 */
package com.vallalix.android.tapzoo.render;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

class DeferredAttachCallback implements UpdateCallback {
  final TreeNode owner;
  final CCNode node;
  
  DeferredAttachCallback(TreeNode owner, CCNode node) {
    this.owner = owner;
    this.node = node;
  }
  
  @Override
  public void update(float delta) {
    owner.layoutSprites(node);
    node.unschedule(this);
  }
}
