/*
 * Adapts the cocos2d touch delegate protocol to a TouchRouter: begin and end events go to the
 * router, cancel clears its active handler, and a move is claimed only while a handler is active.
 */
package com.vallalix.android.tapzoo;

import android.view.MotionEvent;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

/* package */ class TouchRouterDelegate implements CCTouchDelegateProtocol {
    final TouchRouter router;

    TouchRouterDelegate( TouchRouter router ) {
        this.router = router;
    }

    @Override
    public boolean ccTouchesBegan( MotionEvent event ) {
        return router.onTouchesBegan( event );
    }

    @Override
    public boolean ccTouchesCancelled( MotionEvent event ) {
        // Returns true only if a handler was active before it was cleared.
        return router.cancelActiveHandler();
    }

    @Override
    public boolean ccTouchesEnded( MotionEvent event ) {
        return router.onTouchesEnded( event );
    }

    @Override
    public boolean ccTouchesMoved( MotionEvent event ) {
        return router.hasActiveHandler();
    }
}
