// Stand-in for cocos2d-android's CCGLSurfaceView (not the original code): the view the director
// attaches to. No renderer or GL thread is started; the touches it gets are queued on
// CCTouchDispatcher for the next frame, and a resume after a pause tells GLResourceHelper that
// the surface (and its GL resources) came back.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;

public class CCGLSurfaceView extends GLSurfaceView {
    private boolean paused;

    public CCGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCTouchDispatcher.sharedDispatcher().queueMotionEvent(event);
        return true;
    }

    /** GLSurfaceView's own would reach for a GL thread that is never started. */
    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        if (paused) {
            paused = false;
            GLResourceHelper.sharedHelper().surfaceRecreated();
        }
    }
}
