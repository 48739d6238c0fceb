// Stand-in for cocos2d-android's CCInstantAction (not the original code): an action of no
// duration; what it does happens in start(), so it is done at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCInstantAction extends CCFiniteTimeAction {
    public CCInstantAction() {
        super(0);
    }
}
