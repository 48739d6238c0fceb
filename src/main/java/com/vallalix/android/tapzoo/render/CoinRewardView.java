/*
 * Presents the reward cycle of a timed building: a coin sprite shown once the building is ready
 * and not passive, a twelve-frame sparkle, and a bitmap-font label that floats up and fades.
 * startReward hides the coin and loads the reward animation through the animation cache with an
 * ActionRunner and a stop task. It then plays the sparkle and queues label creation on the GL
 * thread, where LabelTextTask attaches the label and LabelRemover later detaches it. The coin and
 * sparkle are children of the view's sprite and are re-added by layoutSprites to set their
 * z-order. A CoinViewRefresher added by registerListener keeps position and visibility in step
 * with the model.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.animation.AnimationCache;
import com.vallalix.android.tapzoo.animation.AnimationSource;
import com.vallalix.android.tapzoo.model.BuildingSpec;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.GridSize;
import com.vallalix.android.tapzoo.model.SpriteSheet;
import com.vallalix.android.tapzoo.model.TimedBuilding;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * View of a timed building that shows its coin, a sparkle animation and a
 * floating reward label.
 */
public abstract class CoinRewardView extends CoinViewBase implements
        AnimationSource {

    /** Sprite that plays the sparkle animation. */
    private CCSprite sparkleSprite;
    /** Frames of the sparkle animation. */
    private CCAnimation sparkleAnimation;
    /** Action that shows, plays and hides the sparkle. */
    private CCFiniteTimeAction sparkleAction;

    /**
     * This is the building model; the same object is passed to the base class as its grid model.
     */
    protected TimedBuilding coin;
    protected CCSprite coinSprite;
    private CCBitmapFontAtlas floatingLabel;
    private SpriteSheet spriteSheet;

    /**
     * Holds the frame the sprite displayed before any reward animation, captured once in
     * prepareAndSubscribe.
     */
    CCSpriteFrame originalFrame;

    public CoinRewardView(TimedBuilding coin, SpriteSheet sheet) {
        super(coin);
        this.coin = coin;
        spriteSheet = sheet;
        initCoinSprite();
        initSparkle();
        updateVisibility();
        // The label is built once with the current reward text, then reused and reset by
        // createLabel for every reward.
        if (floatingLabel == null) {
            floatingLabel = CCBitmapFontAtlas.bitmapFontAtlas(getLabelText(),
                    "arial20.fnt");
        }
    }

    /**
     * This only ever turns the coin on; hiding is left to hideCoin, so the coin stays visible
     * until a reward starts.
     */
    final void updateVisibility() {
        if (coin.isReady() && !coin.isPassive()) {
            coinSprite.setVisible(true);
        }
    }

    /**
     * Resets the single shared label: white, hidden until its action's show step, and centered
     * horizontally 15 units above the sprite's origin.
     */
    final CCBitmapFontAtlas createLabel() {
        floatingLabel.setColor(ccColor3B.ccWHITE);
        floatingLabel.setVisible(false);
        floatingLabel.setPosition(CGPoint.ccp(getSpriteCenter().x, 15));
        return floatingLabel;
    }

    /** Label floats up, fades out and is then removed from the sprite. */
    CCAction buildLabelAction(CCBitmapFontAtlas label) {
        // The label rises from y 15 to y 110 in 0.75 s, then fades for 0.5 s, about 1.25 s in all.
        CCMoveTo moveUp = CCMoveTo.action(0.75f, CGPoint.ccp(getSpriteCenter().x, 110));
        CCFadeOut fadeOut = CCFadeOut.action(0.5f);
        LabelRemover remover = new LabelRemover(this, label);
        // Show plus an instant fade-in restore visibility and opacity left by an earlier run's
        // fade-out and hide, before the move, fade, hide and final removal.
        return CCSequence.actions(CCShow.action(), CCFadeIn.action(0), moveUp,
                fadeOut, CCHide.action(), remover);
    }

    /**
     * The coin is positioned and re-added first, then the sparkle, so the sparkle ends up on top.
     */
    protected void layoutSprites(CCNode parent) {
        // arrange the coin/soon-to-be-pushed reward ui elements
        reorderCoin();
        reorderSparkle();
    }

    // ===========================================================
    // SpriteSheet methods

    @Override
    public boolean usesSpriteSheet() {
        return true;
    }

    @Override
    public List<String> getFramePaths() {
        return coin.getFrameNames();
    }

    @Override
    public String getSheetName() {
        return coin.getSheetName();
    }

    @Override
    public boolean isReversible() {
        return coin.isReversible();
    }

    @Override
    public String getName() {
        return coin.getName();
    }

    protected void initSparkle() {
        // Uses one fixed sparkle frame whatever the building size, anchored at its bottom center
        // like the coin.
        sparkleSprite = spriteSheet.createSprite("3by3coinanimationtransparent.png");
        sparkleSprite.setAnchorPoint(.5f, 0);
        sparkleSprite.setVisible(false);
        sparkleSprite.setNameTag(SpriteTag.COIN_SPARKLE.name());
    }

    protected void initCoinSprite() {
        GridSize size = coin.getGridSize();
        // The frame name is built from the grid height; for example, height 2 gives
        // "2by2coin_centered.png".
        coinSprite = spriteSheet.createSprite(size.getGridHeight() + "by"
                + size.getGridHeight() + "coin_centered" + ".png");
        coinSprite.setVisible(false);
        coinSprite.setAnchorPoint(.5f, 0);
        coinSprite.setTag(9876);
        coinSprite.setNameTag(SpriteTag.COIN_SPRITE.name());
    }

    /** Keeps the sparkle above the sprite's other children. */
    protected void reorderSparkle() {
        CCSprite sprite = getSprite();
        // Removing and re-adding the child is how its z-order is set; 10000000 puts it above
        // children with lower z-order.
        sprite.removeChild(sparkleSprite, true);
        sprite.addChild(sparkleSprite, 10000000);
    }

    /** Make sure the coin sprite itself is resting at the horizontal center. */
    protected void reorderCoin() {
        positionCoin();
        CCSprite sprite = getSprite();
        sprite.removeChild(coinSprite, true);
        // The coin sits one above the view's grid-computed z-order.
        sprite.addChild(coinSprite, getZOrder() + 1);
    }

    // ===========================================================
    // Reward methods

    protected void registerListener() {
        // Each call adds another refresher to the model's observers.
        getModel().addObserver(new CoinViewRefresher(this));
    }

    public String getLabelText() {
        BuildingSpec template = coin.getBuildingSpec();
        // The first %d is filled with the coin yield and the second with the XP yield.
        return String.format("+ %d " + Currency.coins.names.third + ", %d experience",
                template.getCoinYield(), template.getXpYield());
    }

    /**
     * Loads the reward animation and runs it on the sprite once it is ready.
     */
    public void prepareAndSubscribe() {
        // The frame is captured only on the first call, so later rewards keep the frame seen
        // before any reward animation ran.
        if (originalFrame == null) {
            originalFrame = getSprite().displayedFrame();
        }
        ActionRunner reward = new ActionRunner(this);
        AnimationStopTask onFinish = new AnimationStopTask(this);

        // The cache gets this view as the animation source, along with the runner that starts the
        // built action on the sprite and the stop task.
        AnimationCache.getInstance().load(this, reward, onFinish);
    }

    /**
     * Centers the coin horizontally and offsets it below the sprite by the
     * size-dependent amount.
     */
    protected void positionCoin() {
        // A negative y places the coin below the sprite's origin; for example, a height-3 building
        // puts it at y -100.
        coinSprite.setPosition(getSpriteCenter().x, -getCoinOffsetY());
    }

    public void playSparkle() {
        // The animation and its show-play-hide sequence are built on the first play and reused
        // after that.
        if (sparkleAction == null) {
            if (sparkleAnimation == null) {
                createSparkleAnimation();
            }
            CCAnimate animate = CCAnimate.action(sparkleAnimation, true);
            sparkleAction = CCSequence.actions(CCShow.action(), animate,
                    CCHide.action());
        }
        // The sparkle is repositioned on every play because the sprite's center may have changed
        // since the action was built.
        sparkleSprite.setPosition(getSpriteCenter().x, 0);
        sparkleSprite.runAction(sparkleAction);
    }

    protected void createSparkleAnimation() {
        // Frames are added in the loop below at 0.07 s each, so the 12 frames last about 0.84 s.
        sparkleAnimation = new CCAnimation("sparkle animation()",
                0.07f, (CCTexture2D[]) null);
        for (int i = 1; i < 13; i++) {
            // Pads to two digits: i=7 gives "07" and i=12 gives "12", so names run from
            // ...0001.png to ...0012.png.
            String suffix = i < 10 ? "0" + i : "" + i;
            sparkleAnimation.addFrame(spriteSheet.createSprite(
                    "3by3coinanimation00" + suffix + ".png").displayedFrame());
        }
    }

    public void showLabelOnGlThread() {
        // Label setup is queued through the resource helper rather than done here; LabelTextTask
        // does the work there.
        GLResourceHelper.sharedHelper().perform(new LabelTextTask(this));
    }

    public void hideCoin() {
        coinSprite.setVisible(false);
    }

    /** Compute the natural offset of the coin for different building sizes. */
    protected int getCoinOffsetY() {
        // Heights outside 1 to 5 fall through to the final return of 0.
        switch (getModel().getGridSize().getGridHeight()) {
        case 1:
            return 0;
        case 2:
            return 80;
        case 3:
            return 100;
        case 4:
            return 60;
        case 5:
            return 120;
        }
        return 0;
    }

    /** Start running the actions to show the reward of this coin. */
    public void startReward() {
        // The coin is hidden before the animation, sparkle and label start, so the reward replaces
        // it on screen.
        hideCoin();
        prepareAndSubscribe();
        playSparkle();
        showLabelOnGlThread();
    }

    // ===========================================================
    // Overrides for subclass behavior

    @Override
    public void setOpacity(int opacity) {
        super.setOpacity(opacity);
        // The coin fades together with the building sprite.
        coinSprite.setOpacity(opacity);
    }

    @Override
    public void setPosition(CGPoint position) {
        super.setPosition(position);
        // After moving, the coin is re-sorted relative to the sprite with an offset of 1.
        reorderSprite(coinSprite, 1);
    }
}
