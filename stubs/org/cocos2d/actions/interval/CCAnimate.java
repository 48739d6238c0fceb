// Stand-in for cocos2d-android's CCAnimate (not the original code): shows an animation's frames on
// its sprite, delay seconds each, through setDisplayFrame; with restoreOriginalFrame the frame
// shown before it started comes back when it stops.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Collections;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;
    private final boolean restoreOriginalFrame;
    private CCSpriteFrame originalFrame;
    private int shown;

    protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
        super(animation.frames().size() * animation.getDelay());
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static CCAnimate action(CCAnimation animation) {
        return new CCAnimate(animation, true);
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        shown = -1;
        originalFrame = restoreOriginalFrame && aTarget instanceof CCSprite
                ? ((CCSprite) aTarget).displayedFrame() : null;
    }

    @Override
    public void update(float t) {
        ArrayList<CCSpriteFrame> frames = animation.frames();
        // A non-sprite target or an animation with no frames makes this stub skip the frame change
        // without error, unlike cocos2d-android, whose CCAnimate casts its target to CCSprite and
        // indexes the frame list, so such cases throw there.
        if (!(target instanceof CCSprite) || frames.isEmpty()) {
            return;
        }
        int index = Math.min(frames.size() - 1, (int) (t * frames.size()));
        if (index != shown) {
            shown = index;
            ((CCSprite) target).setDisplayFrame(frames.get(index));
        }
    }

    @Override
    public void stop() {
        if (originalFrame != null && target instanceof CCSprite) {
            ((CCSprite) target).setDisplayFrame(originalFrame);
        }
        super.stop();
    }

    /** The same frames backwards. */
    public CCAnimate reverse() {
        ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(animation.frames());
        Collections.reverse(frames);
        CCAnimation backwards = new CCAnimation(animation.getName(), animation.getDelay());
        for (CCSpriteFrame frame : frames) {
            backwards.addFrame(frame);
        }
        return new CCAnimate(backwards, restoreOriginalFrame);
    }
}
