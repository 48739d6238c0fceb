package com.vallalix.android.tapzoo.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import org.cocos2d.types.CGSize;

public class ScreenScaler {

	/**
	 * The first Activity passed to init wins; later calls keep the metrics read at that time.
	 */
	private static ScreenScaler instance = null;

	private static final String TAG = ScreenScaler.class.getSimpleName();

	private DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * The metrics are read once here and are not refreshed on rotation or display change.
	 */
	private ScreenScaler(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
	}

	public static void init(Activity activity) {
		if ( instance == null ) {
			instance = new ScreenScaler(activity);
		}
	}
	
	/**
	 * Returns null until init has been called.
	 */
	public static ScreenScaler getInstance() {
		return instance;
	}
	
	/**
	 * For use primarily with HUDs -- specifies a baseScale for a game element, which by default is designed for 320px.
	 * Then, 'maxWidth' is used to indicate the maximum number of physical screen inches over which the the scale of the hud should be allowed to grow.
	 * What this means is that if the screen is only 2.5 inches wide (eg. a phone), all hud items will be sized exactly per their intended width (baseScale).
	 * On the other hand, if the screen is 12 inches wide (eg. a tablet), the scale of each of the huds is scaled but capped out at a certain maximum beyond.
	 * Example getHudScale(320, 8.0f) means that on a 320px wide screen, scale will be 1.0.  That base scale will be maintained up to an 8 inch wide screen.  After that
	 * point, the scale will not grow any bigger.
	 */
	public float getHudScale(int baseScaleWidth, float maxWidth) {
		
		// Example: a 640px wide screen with base 320 gives 2.0 before any cap.
		float scale = (float)metrics.widthPixels/baseScaleWidth;
		Logger.logDebugMessage(TAG, "HUD: baseScale = " + scale);
		
		//If the screen size is larger than our max width, we need to cap the scale...
		if ( getScreenWidthInches() > maxWidth ) {
			// adjust the scale appropriately (down... wider screen)
			scale = scale * (maxWidth/getScreenWidthInches());	
			Logger.logDebugMessage(TAG, "HUD: maxWidth taking effect.  cappedScale = " + scale);
		}

		//sanity checking...
		if (scale < .25) {
			// Tiny screens or a large base width are floored at 0.25 so HUD elements never shrink
			// to near nothing.
			scale = .25f;
			Logger.logErrorMessage(TAG, "HUD: scale < 0.25 -- scale = " + scale);
		}
		return scale;		

	}
	
	public float getMenuScale(CGSize menuContentSize, float insetPercent) {
		// Menus prefer a fixed 1.5x and fall back to a fit-to-screen scale only when 1.5x would
		// overflow.
		float scale = 1.5f;
		
		// insetPercent is a fraction: 0.1 leaves 90% of each side for the menu.
		float maxMenuWidth = ((float)metrics.widthPixels*(1-insetPercent));
		float maxMenuHeight = ((float)metrics.heightPixels*(1-insetPercent));
		
		if ( (menuContentSize.width*scale <= maxMenuWidth) && 
				(menuContentSize.height*scale <= maxMenuHeight) ) {
			Logger.logDebugMessage(TAG, "Menu: scale = " + scale);
			return 1.5f;
		}
		
		// determine the width scale and height scale we'd need in order fill
		// only the "insetPercent" portion of the screen, and use the smaller one.
		float scaleWidth = maxMenuWidth/menuContentSize.width;
		float scaleHeight = maxMenuHeight/menuContentSize.height;
		
		// Taking the smaller of the two keeps both dimensions inside the inset area; the result
		// can be above or below 1.5.
		scale = Math.min(scaleWidth, scaleHeight);
		
		Logger.logDebugMessage(TAG, "Menu: scale = " + scale);
		return scale;
	}

	public DisplayMetrics getMetrics2() {
		return metrics;
	}
	
	public float getScreenWidthInches() {
		// Physical width uses xdpi; 720px at 320 xdpi gives 2.25 inches.
		return (metrics.widthPixels / metrics.xdpi);		
	}

}
