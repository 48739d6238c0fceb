// Stand-in for cocos2d-android's CCTouchDelegateProtocol (not the original code): what
// CCTouchDispatcher calls for a touch. ccTouchesBegan returning true claims the touch.
package org.cocos2d.protocols;

import android.view.MotionEvent;

public interface CCTouchDelegateProtocol {
    boolean ccTouchesBegan(MotionEvent event);

    boolean ccTouchesMoved(MotionEvent event);

    boolean ccTouchesEnded(MotionEvent event);

    boolean ccTouchesCancelled(MotionEvent event);
}
