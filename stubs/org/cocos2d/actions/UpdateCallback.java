// Stand-in for cocos2d-android's UpdateCallback (not the original code): what CCScheduler calls.
package org.cocos2d.actions;

public interface UpdateCallback {
    void update(float dt);
}
