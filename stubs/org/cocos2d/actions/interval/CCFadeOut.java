// Stand-in for cocos2d-android's CCFadeOut (not the original code): opacity from 255 to 0.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
    protected CCFadeOut(float duration) {
        super(duration);
    }

    public static CCFadeOut action(float duration) {
        return new CCFadeOut(duration);
    }

    @Override
    public void update(float t) {
        if (target != null) {
            target.setOpacity((int) (255 * (1 - t)));
        }
    }
}
