/*
 * cocos2d layer for a tutorial panel made of a sprite, a bitmap-font label and an OK button. The
 * layer and the button start hidden. It registers as a targeted touch delegate and forwards
 * touches to its TouchRouter only while visible. The panel sprite is given an empty action, and
 * onOk attaches an OkClickRunnable to the button. Callers set the text with setText and must call
 * showOkButton before the button reacts.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.TouchRouter;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TutorialLayer extends CCLayer {
	
	CCBitmapFontAtlas label;
	public CCSprite okButton;
	String text;
	TouchRouter touchHandler;	
	CCSprite tutorialSprite;
	
	public TutorialLayer(float density) {
		// Only the scale is clamped, to at least 0.5 (0.375 becomes 0.5); scale / 0.75 then gives
		// factor 1 at density 0.75 and 2 at density 1.5.
		float scale = Math.max(density, 0.5f);
		
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		
		touchHandler = new TouchRouter(this);
		
		CGSize size = CCDirector.sharedDirector().winSize();
		
		float x = 8.0f * density;
		// Positions use the raw density: at 1.5 the panel's top-left corner sits 12 px from the
		// left edge and 150 px below the window top.
		float y = size.height - 100 * density;
		
		tutorialSprite = CCSprite.sprite(
				"Tutorial/tutorial_1.png",
				CGRect.make(0, 0, 186, 121));
		tutorialSprite.setAnchorPoint(0, 1);
		tutorialSprite.setScale(1.6f * scale / 0.75f);
		tutorialSprite.setPosition(x, y);
		this.addChild(tutorialSprite, 0);
		
		touchHandler.addTouchAction(tutorialSprite, PurchasableListDialog.EMPTY_ACTION);
		
		String defaultMessage = " ";
		
		label = CCBitmapFontAtlas.bitmapFontAtlas(defaultMessage, "arial20.fnt");
		label.setScale(scale / 0.75f);
		label.setPosition(x + 10 * scale, y - 70 * scale);
		label.setAnchorPoint(0, 1);
		label.setColor(ccColor3B.ccWHITE);
		this.addChild(label, 1);
		
		okButton = CCSprite.sprite(
				"UIElements/ok_0.png",
				CGRect.make(0, 0, 102, 35));
		
		okButton.setScale(scale / 0.75f);
		// Offsets the button by half the difference of the panel and button widths, centring it
		// under the panel.
		float buttonX = tutorialSprite.getWidth() / 2 - okButton.getWidth() / 2;
		// With anchor (0, 0), the button's bottom-left corner sits 248 scaled units below the
		// panel's top, for example 372 at scale 1.5.
		okButton.setPosition(x + buttonX, y - scale * 248);
		okButton.setAnchorPoint(0, 0);		
		okButton.setVisible(false);
		this.addChild(okButton, 1);
		
		setVisible(false);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While the layer is hidden it returns false and does not claim the touch.
		if (getVisible()) {
			return touchHandler.onTouchesBegan(event);
		}
		
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (getVisible()) {
			return touchHandler.onTouchesEnded(event);
		}
		
		return false;
	}
	
	public void showOkButton() {
		okButton.setVisible(true);
	}
	
	public void hideOkButton() {
		okButton.setVisible(false);
	}

	/**
	 * Each call registers another action on the button; each one removes itself after it fires.
	 */
	public void onOk(Runnable onClick) {
		touchHandler.addTouchAction(okButton, new OkClickRunnable(this, onClick));
	}
	
	public void setText(String text) {
		this.text = text;
		this.label.setString(text);
	}
}
