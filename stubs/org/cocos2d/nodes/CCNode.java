// Stand-in for cocos2d-android's CCNode (not the original code): a scene-graph node with no
// rendering. It keeps its tree, transform values, visibility, opacity and running state, and
// hands its timers and actions to CCScheduler and CCActionManager.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    public static final int kCCNodeTagInvalid = -1;

    private CCNode parent;
    private final ArrayList<CCNode> children = new ArrayList<CCNode>();
    private int zOrder;
    private int tag = kCCNodeTagInvalid;
    private String nameTag;
    private float x, y;
    private float anchorX, anchorY;
    private float width, height;
    private float scaleX = 1, scaleY = 1;
    private float rotation;
    private boolean visible = true;
    private int opacity = 255;
    private boolean running;
    /** False for layers and scenes: their anchor is the centre of scale and rotation only. */
    protected boolean isRelativeAnchorPoint = true;

    public CCNode() {
    }

    // ---- tree ----

    public void addChild(CCNode child) {
        addChild(child, child.zOrder, child.tag);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, child.tag);
    }

    public void addChild(CCNode child, int z, int aTag) {
        child.tag = aTag;
        insertChild(child, z);
        child.parent = this;
        if (running) {
            child.onEnter();
        }
    }

    /** Children stay ordered by z; equal z keeps insertion order. */
    private void insertChild(CCNode child, int z) {
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        children.add(i, child);
        child.zOrder = z;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children.contains(child)) {
            return;
        }
        if (running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
        children.remove(child);
    }

    public void removeChildByTag(int aTag, boolean cleanup) {
        CCNode child = getChildByTag(aTag);
        if (child != null) {
            removeChild(child, cleanup);
        }
    }

    public CCNode getChildByTag(int aTag) {
        for (CCNode child : children) {
            if (child.tag == aTag) {
                return child;
            }
        }
        return null;
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            removeChild(child, cleanup);
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    public void reorderChild(CCNode child, int z) {
        if (children.remove(child)) {
            insertChild(child, z);
        }
    }

    /** The live list of children, in drawing order. */
    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public void setParent(CCNode parent) {
        this.parent = parent;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public String getNameTag() {
        return nameTag;
    }

    // ---- running state ----

    public void onEnter() {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onEnter();
        }
        CCScheduler.sharedScheduler().resumeTarget(this);
        CCActionManager.sharedManager().resumeTarget(this);
        running = true;
    }

    public void onExit() {
        CCScheduler.sharedScheduler().pauseTarget(this);
        CCActionManager.sharedManager().pauseTarget(this);
        running = false;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onExit();
        }
    }

    /** Stops this node's actions and timers and those of its children. */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.cleanup();
        }
    }

    // ---- actions and timers ----

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this, !running);
        return action;
    }

    public void stopAction(CCAction action) {
        CCActionManager.sharedManager().removeAction(action);
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(this);
    }

    /** Calls back every frame. */
    public CCTimer schedule(UpdateCallback callback) {
        return schedule(callback, 0);
    }

    /** Calls back every interval seconds (every frame for 0). */
    public CCTimer schedule(UpdateCallback callback, float interval) {
        return CCScheduler.sharedScheduler().schedule(callback, this, interval, !running);
    }

    public void unschedule(UpdateCallback callback) {
        CCScheduler.sharedScheduler().unschedule(callback, this);
    }

    public void unscheduleAllSelectors() {
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
    }

    // ---- drawing (nothing is drawn) ----

    /** Visits the visible subtree in z order: children below 0, this node, then the rest. */
    public void visit(GL10 gl) {
        if (!visible) {
            return;
        }
        // Unlike cocos2d-android, whose visit pushes the GL matrix and applies this node's
        // transform before drawing its children and itself, no GL call is made here; only the
        // order of visiting is kept.
        int i = 0;
        ArrayList<CCNode> snapshot = new ArrayList<CCNode>(children);
        for (; i < snapshot.size() && snapshot.get(i).zOrder < 0; i++) {
            snapshot.get(i).visit(gl);
        }
        draw(gl);
        for (; i < snapshot.size(); i++) {
            snapshot.get(i).visit(gl);
        }
    }

    public void draw(GL10 gl) {
    }

    // ---- transform values ----

    /** Every position write, also from setPosition(CGPoint) and actions, comes through here. */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    /** A copy: changing it does not move the node. */
    public CGPoint getPosition() {
        return CGPoint.ccp(x, y);
    }

    public void setAnchorPoint(float ax, float ay) {
        anchorX = ax;
        anchorY = ay;
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchorX, anchorY);
    }

    public CGPoint getAnchorPointInPixels() {
        return CGPoint.ccp(anchorX * width, anchorY * height);
    }

    public void setContentSize(CGSize size) {
        width = size.width;
        height = size.height;
    }

    public CGSize getContentSize() {
        return CGSize.make(width, height);
    }

    /** Content width, unscaled. */
    public float getWidth() {
        return width;
    }

    /** Content height, unscaled. */
    public float getHeight() {
        return height;
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** Degrees, clockwise. */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setOpacity(int opacity) {
        // In cocos2d-android, opacity belongs only to nodes that implement its RGBA protocol, such
        // as sprites and colour layers; in this stub every node keeps one, and the fade actions
        // write it.
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    // ---- geometry ----

    /**
     * This node's transform into its parent's space as {a, b, c, d, tx, ty}:
     * parent = (a*x + c*y + tx, b*x + d*y + ty).
     */
    private float[] nodeToParent() {
        float ax = anchorX * width, ay = anchorY * height;
        float px = x, py = y;
        if (!isRelativeAnchorPoint) {
            px += ax;
            py += ay;
        }
        double rad = -Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
        return new float[] { a, b, c, d, px - (a * ax + c * ay), py - (b * ax + d * ay) };
    }

    private static float[] concat(float[] outer, float[] inner) {
        return new float[] {
                outer[0] * inner[0] + outer[2] * inner[1],
                outer[1] * inner[0] + outer[3] * inner[1],
                outer[0] * inner[2] + outer[2] * inner[3],
                outer[1] * inner[2] + outer[3] * inner[3],
                outer[0] * inner[4] + outer[2] * inner[5] + outer[4],
                outer[1] * inner[4] + outer[3] * inner[5] + outer[5] };
    }

    private float[] nodeToWorld() {
        float[] t = nodeToParent();
        for (CCNode p = parent; p != null; p = p.parent) {
            t = concat(p.nodeToParent(), t);
        }
        return t;
    }

    /** The content rectangle in the parent's space. */
    public CGRect getBoundingBox() {
        float[] t = nodeToParent();
        float[] xs = new float[4], ys = new float[4];
        float[][] corners = { { 0, 0 }, { width, 0 }, { 0, height }, { width, height } };
        for (int i = 0; i < 4; i++) {
            xs[i] = t[0] * corners[i][0] + t[2] * corners[i][1] + t[4];
            ys[i] = t[1] * corners[i][0] + t[3] * corners[i][1] + t[5];
        }
        float minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        float maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        float minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        float maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    /** A point in world (GL) space, in this node's space. */
    public CGPoint convertToNodeSpace(float wx, float wy) {
        float[] t = nodeToWorld();
        float det = t[0] * t[3] - t[2] * t[1];
        float dx = wx - t[4], dy = wy - t[5];
        return CGPoint.ccp((t[3] * dx - t[2] * dy) / det, (t[0] * dy - t[1] * dx) / det);
    }

    /** The touch's (first pointer's) location in this node's space. */
    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        CGPoint gl = CCDirector.sharedDirector().convertToGL(event.getX(), event.getY());
        return convertToNodeSpace(gl.x, gl.y);
    }
}
