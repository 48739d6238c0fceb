// Stand-in for cocos2d-android's CCShow (not the original code): makes its node visible.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCShow extends CCInstantAction {
    public static CCShow action() {
        return new CCShow();
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        aTarget.setVisible(true);
    }
}
