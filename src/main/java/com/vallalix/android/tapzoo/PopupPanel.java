package com.vallalix.android.tapzoo;

import android.content.Context;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import com.vallalix.android.tapzoo.render.SpriteTag;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.ScreenScaler;

/**
 * Base class for modal popups. It builds a back panel sprite centred on the window, a close cross
 * at its top right, the subclass's content and then hides itself. open shows the panel and
 * registers it as a swallowing targeted touch delegate with the subclass's priority; close hides
 * it and unregisters it. Touch begins and ends go to the TouchRouter, and moves are absorbed. All
 * sprites share one uiScale computed for a 440x263 panel.
 */
abstract public class PopupPanel extends CCLayer {
    private static final CGSize PANEL_SIZE = CGSize.make(440, 263);
    /**
     * This is static, so it is computed once when the class loads and shared by every panel.
     */
    private static float uiScale = ScreenScaler.getInstance().getMenuScale(PANEL_SIZE, 0.05f);

    protected ZooActivity activity;
    CCSprite backPanel;
    public CCSprite closeButton;
    public TouchRouter touchHandler;

    /**
     * backPanel must exist before addCloseButton and any createSlotSprite call, since both read
     * its bounding box. setup runs inside this constructor, before a subclass's own field
     * initializers and constructor body.
     */
    public PopupPanel(ZooActivity activity) {
        this.activity = activity;
        touchHandler = new TouchRouter(this);
        backPanel = createBackPanel();
        addCloseButton();
        setup(activity);
        setVisible(false);
    }

    /**
     * Each placed sprite gets the shared scale, a centre anchor, a name tag and a 270-degree
     * rotation, and is added to this layer.
     */
    private CCSprite createPlacedSprite(String filePath, float x, float y) {
        CCSprite s = ResourceLoader.getInstance().createSprite(filePath);
        s.setNameTag(SpriteTag.MENU_SPRITE.name() + " for " + filePath);
        s.setScale(getUiScale());
        s.setAnchorPoint(0.5f, 0.5f);
        s.setPosition(CGPoint.ccp(x, y));
        s.setRotation(270);
        addChild(s);
        return s;
    }

    /**
     * row steps along x and column steps down in y. For example, with a 500x300 panel box and
     * scale 1.5, slotWidth is 110 and slotHeight is 120. Slot (0,0) then sits at origin + (85,
     * 205), and each further row adds 110 to x while each further column subtracts 120 from y.
     */
    protected CCSprite createSlotSprite(String filePath, int row, int column) {
        CGRect pb = backPanel.getBoundingBox();
        CGSize s = pb.size;
        final float itemUiScale = getUiScale();
        float slotWidth = s.width / 5.0f + 10 * itemUiScale / 1.5f;
        float slotHeight = s.height / 3.0f + 20 * itemUiScale / 1.5f;
        return createPlacedSprite(filePath, slotWidth * row
                + (pb.origin.x + slotWidth - 25 * itemUiScale / 1.5f), pb.origin.y + 2
                * slotHeight - 35 * itemUiScale / 1.5f - slotHeight * column);
    }

    abstract protected void setup(Context context);

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        touchHandler.onTouchesBegan(event);
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        touchHandler.onTouchesEnded(event);
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        // absorb this event
        return true;
    }

    public void close() {
        setVisible(false);
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
    }

    public boolean isOpen() {
        return getVisible();
    }

    /**
     * Passing true for swallowing keeps touches this panel claims from reaching other delegates
     * while it is open.
     */
    public void open() {
        setVisible(true);
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
                getTouchPriority(), true);
    }

    public float getUiScale() {
        return uiScale;
    }

    public Runnable createCloseAction() {
        return new PanelCloseAction(this);
    }

    /**
     * The CCTouchDispatcher touch priority of this layer (as passed to
     * addTargetedDelegate).
     * 
     * @return the touchPriority of the layer when touched.
     */
    protected abstract int getTouchPriority();

    /**
     * The cross sits 5 in from the right edge and 20 down from the top of the back panel. When
     * BackButtons is off, the cross is still created but hidden and gets no touch action.
     */
    protected void addCloseButton() {
        CGRect bounds = backPanel.getBoundingBox();
        closeButton = createPlacedSprite("UIElements/cross.png",
                (bounds.origin.x + bounds.size.width) - 5,
                bounds.origin.y + bounds.size.height - 20);

        if (Feature.BackButtons.enabled) {
            touchHandler.addTouchAction(closeButton, createCloseAction());
        } else {
            closeButton.setVisible(false);
        }
    }

    /**
     * The panel is centred on the window and then shifted down by 20/3 × uiScale, for example 10
     * points at scale 1.5.
     */
    protected CCSprite createBackPanel() {
        CGSize size = CCDirector.sharedDirector().winSize();
        CCSprite s = createPlacedSprite("MenuItem/cs_backpanel_tapzoo.png",
                size.width / 2, size.height / 2 - 20.0f / 3.0f * getUiScale());
        return s;
    }
}
