// Stand-in for cocos2d-android's CCTimer (not the original code): calls its callback with the
// time passed once at least interval seconds have passed (every frame for 0).
package org.cocos2d.actions;

public class CCTimer {
    final UpdateCallback callback;
    private float interval;
    private float elapsed;
    boolean removed;

    CCTimer(UpdateCallback callback, float interval) {
        this.callback = callback;
        this.interval = interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    void update(float dt) {
        elapsed += dt;
        if (elapsed >= interval) {
            float passed = elapsed;
            elapsed = 0;
            callback.update(passed);
        }
    }
}
