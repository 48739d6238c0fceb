/*
 * Shows an animal cage as a reward view: the animal sprite, loaded by type name, carries four
 * cage-number sprites and a firework sprite as children once moveToNode has run. Only the number
 * sprite matching the cage's animal count is visible, and it follows the node's opacity. When
 * refresh sees the count rise past the highest value recorded so far, playFireworks runs a short
 * flash that ends on a frame for the new count. The constructor builds every sprite before it
 * registers its listeners.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.BuildingSpec;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.SpriteSheet;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.Map;

import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

/**
 * Simple node that layers an animal sprite over a Coin background sprite and
 * handles calculating the displayed coin value of the item.
 */
public class AnimalRewardNode extends CoinRewardView {
    /**
     * Animal sprite; getSprite returns it, so the number and firework sprites are reparented under
     * it.
     */
    private CCSprite sprite;
    protected SpriteSheet numberSheet;
    private SpriteSheet fireworkSheet;
    private CCSprite fireworkSprite;
    /**
     * Index i holds the sprite for a count of i + 1, so counts 1 to 4 are covered and any other
     * count shows none.
     */
    final CCSprite numberSprites[];
    /**
     * Highest animal count seen so far; it only rises, so a count that drops and climbs back fires
     * again only once it passes this value.
     */
    private int lastCount;

    public AnimalRewardNode(AnimalCage animalCage,
            Map<SpriteAtlas, SpriteSheet> sheets) {
        super(animalCage, sheets.get(SpriteAtlas.COINS));
        SpriteBuilder2 builder = new SpriteBuilder2(this);
        // The loader fills the builder with the sprite for the cage's animal type, which is then
        // read back below.
        ResourceLoader.getInstance().loadIntoTarget(builder,
                getAnimalItem().getAnimalTypeName());
        sprite = builder.getSprite();
        sprite.setNameTag(SpriteTag.ANIMAL_SPRITE.name() + " for "
                + animalCage.getName());
        // Bottom-centre anchor so the animal stands on its position.
        sprite.setAnchorPoint(0.5f, 0.0f);
        sprite.setTag(23332);

        // One sprite per cage count; only the one matching the current count
        // is shown.
        this.numberSheet = sheets.get(SpriteAtlas.NUMBERS);
        // Frames num1.png to num4.png are created hidden; updateNumberSprites later shows at most
        // one of them.
        CCSprite[] nSprites = new CCSprite[4];
        for (int i = 0; i < nSprites.length; i++) {
            nSprites[i] = numberSheet.createSprite("num" + (i + 1) + ".png");
            nSprites[i].setNameTag(SpriteTag.CAGE_NUMBER_SPRITE.name());
            nSprites[i].setVisible(false);
            nSprites[i].setAnchorPoint(0.5f, 0.5f);
        }
        this.numberSprites = nSprites;
        syncPosition();

        // Instantiate the firework sprite for any action that needs it.
        fireworkSheet = sheets.get(SpriteAtlas.FIREWORKS);
        // Starts on the first firework frame, the same frame the pre-explosion animation shows.
        fireworkSprite = fireworkSheet.createSprite("Firework_2_1.png");
        fireworkSprite.setNameTag(SpriteTag.FIREWORK_SPRITE.name());
        fireworkSprite.setAnchorPoint(.5f, 0);
        // Keep it hidden until needed
        fireworkSprite.setVisible(false);
        // Recording the count now means refresh only fires for animals added after construction.
        lastCount = animalCage.getAnimalCount();

        registerListener();
    }

    private CCAnimation buildExplosionAnimation(int animalCount) {
        // Each frame is shown for 0.03 seconds; frames missing from the sheet are skipped rather
        // than failing.
        CCAnimation explosion = CCAnimation.animation("explosion", .03f);
        for (int i = 1; i < 7; i++) {
            String frameName = "Firework_2_" + i + ".png";
            if (fireworkSheet.hasFrame(frameName)) {
                explosion.addFrame(fireworkSheet.createSpriteFrame(frameName));
            }
        }
        // The last frame shows the new count, e.g. a count of 3 looks for number_3.png; with no
        // such frame the animation ends on the last firework frame found.
        String frameName = "number_" + animalCount + ".png";
        if (fireworkSheet.hasFrame(frameName)) {
            explosion.addFrame(fireworkSheet.createSpriteFrame(frameName));
        }
        return explosion;
    }

    final void refresh(AnimalCage cage) {
        // Uses the animal sprite's current opacity so the shown number matches the node even in
        // the middle of a fade.
        this.updateNumberSprites(getSprite().getOpacity());
        if (cage.isPassive()) {
            prepareAndSubscribe();
        }
        // Fires only on an increase and updates lastCount afterwards, so a count that grows from 2
        // to 3 fires once and a repeat refresh at 3 does not.
        if (cage.getAnimalCount() > lastCount) {
            this.playFireworks();
            lastCount = cage.getAnimalCount();
        }
    }

    private CCAnimation buildPreExplosionAnimation() {
        String firstFrameName = "Firework_2_1.png";
        CCAnimation fireworkAnimate = CCAnimation.animation(
                "before explosion", .02f);
        CCSprite temp = fireworkSheet.createSprite(firstFrameName);
        // The animation holds a single frame, taken from a temporary sprite's displayed frame, at
        // a 0.02 second delay.
        fireworkAnimate.addFrame(temp.displayedFrame());
        return fireworkAnimate;
    }

    /**
     * This reorders the children such that the cage numbers render above the
     * coins but under the animal (if there is one).
     */
    private void reorderNumberSprites() {
        for (CCSprite numberSprite : numberSprites) {
            // Removing then re-adding moves each number sprite under the animal sprite with this
            // node's z order.
            getSprite().removeChild(numberSprite, true);
            getSprite().addChild(numberSprite, getZOrder());
        }
    }

    @Override
    public void moveToNode(CCNode sourceSprite) {
        super.moveToNode(sourceSprite);
        // Lays the sprites out relative to the new node after the superclass has moved there.
        layoutSprites(sourceSprite);

        // Order all the cage number sprites on pair with the animal
        reorderNumberSprites();

        // Keep the firework above every other child
        getSprite().removeChild(fireworkSprite, true);
        getSprite().addChild(fireworkSprite, 10000000);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Adds a ChangeForwarder on the cage alongside whatever listener the superclass registers.
        getAnimalItem().addObserver(new ChangeForwarder(this));
    }

    public void playFireworks() {
        CCAnimation fireworkAnimate = buildPreExplosionAnimation();
        CCAnimation exploding = buildExplosionAnimation(getCount());
        // Timeline: show, snap to full opacity, hold the first frame, wait 0.49 s, play the
        // explosion ending on the count, wait 0.2 s, fade over 1.1 s, then hide so the sprite
        // stays invisible until the next call.
        CCSequence sequences = CCSequence.actions(
                CCShow.action(),
                CCFadeIn.action(0f),
                CCAnimate.action(fireworkAnimate, false),
                CCDelayTime.action(.49f),
                CCAnimate.action(exploding, false),
                CCDelayTime.action(.2f),
                CCFadeOut.action(1.1f),
                CCHide.action());

        // Points for the bezier curve that moves the fireworks/number
        // up and off
        CCBezierConfig curve = new CCBezierConfig();
        CGPoint point = getSpriteCenter();
        // Both control points sit at the sprite's centre, so the path bows toward the centre on
        // its way to the end point at the sprite's width, 10 units up.
        curve.controlPoint_1 = curve.controlPoint_2 = CGPoint.ccp(point.x,
                point.y);
        curve.endPosition = CGPoint.ccp(getSprite().getWidth(), 10);

        // Start from the sprite's origin
        fireworkSprite.setPosition(0.0f, 0.0f);
        // The 2 second curve runs alongside the action sequence, so the sprite keeps moving while
        // it fades and hides.
        CCBezierTo curveAction = CCBezierTo.action(2, curve);
        fireworkSprite.runAction(curveAction);
        fireworkSprite.runAction(sequences);
    }

    private void updateNumberSprites(int opacity) {
        int count = getCount();
        for (int i = 0; i < numberSprites.length; i++) {
            CCSprite sprite = numberSprites[i];
            int digit = i + 1;
            // A count of 3 shows index 2 and hides the rest; a count of 0 or above 4 hides every
            // number sprite. Opacity is only applied to the visible one.
            if (digit == count) {
                sprite.setVisible(true);
                sprite.setOpacity(opacity);
            } else {
                sprite.setVisible(false);
            }
        }
    }

    /** Runs a task for the given sprite on the GL thread. */
    void performSpriteTask(CCSprite target) {
        GLResourceHelper.sharedHelper().perform(new SpriteCenterTask(this, target));
    }

    private int getCount() {
        return getAnimalItem().getAnimalCount();
    }

    @Override
    public String getLabelText() {
        BuildingSpec spec = coin.getBuildingSpec();
        // Coins use getCoinYield and experience uses getXpYield, each multiplied by the animal
        // count.
        int moneyYield = spec.getCoinYield() * getCount();
        // Example: a coin yield of 5 and an xp yield of 2 with 3 animals gives 15 coins and 6
        // experience in the label.
        int xpYield = spec.getXpYield() * getCount();
        return String.format("+ %d " + Currency.coins.names.third +
                ", %d experience", moneyYield, xpYield);
    }

    @Override
    public CCSprite getSprite() {
        return sprite;
    }

    public AnimalCage getAnimalItem() {
        return (AnimalCage) getModel();
    }

    @Override
    public void setOpacity(int opacity) {
        // Keep the cage numbers' opacity in sync with the rest of the node.
        super.setOpacity(opacity);
        updateNumberSprites(opacity);
    }

    @Override
    public void setPosition(CGPoint point) {
        super.setPosition(point);
        // Re-lays out the children against the animal sprite each time the node moves.
        layoutSprites(sprite);
    }
}
