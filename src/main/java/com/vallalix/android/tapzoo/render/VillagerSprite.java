/*
 * Draws a villager and keeps it in step with its AnimalBehavior model. Change notices reach
 * refresh and updateAnimation through AvatarChangeListener. refresh snaps the sprite to the
 * model's cell when the villager turns active, and updateAnimation plays either a harvest
 * animation or a looping walk with a one-second move to the model's cell. moveToNode holds moves
 * back: it schedules an InteractionWaiter, which makes the real move through addToNode once the
 * villager is active.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.AnimalBehavior;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class VillagerSprite extends CoinViewBase {

    private final static int VILLAGER_TAG = 3478;

    /**
     * The avatar's sprite.
     */
    CCSprite sprite;
    /**
     * Node the sprite is waiting to join; InteractionWaiter sets it on each tick, and it stays
     * null until then.
     */
    CCNode pendingNode;

    private CCAction currentAction;

    /**
     * Direction the current walk loop was built for; null makes the next walk rebuild its frames.
     */
    private Direction currentAnimationState = null;

    private AvatarType villager;
    /**
     * The model's active flag as of the last refresh, used to spot the change from inactive to
     * active.
     */
    private boolean wasActive;

    /**
     * Create a new VillagerSprite for the given villager.
     *
     * @param villager
     *            the villager to render
     */
    public VillagerSprite(AnimalBehavior villager) {
        super(villager);
        this.villager = villager
                .getAnimalType();

        pendingNode = null;
        wasActive = false;
        // The sprite must exist before refresh positions it, and the observer is added last so no
        // notice arrives before setup is done.
        initSprite();
        refresh(villager);
        villager.addObserver(new AvatarChangeListener(this, villager));
    }

    void refresh(AnimalBehavior villager) {
        boolean shouldRefresh = shouldRefresh(villager);
        // Runs only when the villager goes from inactive to active; a villager that stays active
        // is left where its running actions put it. Clearing the walk direction makes the next
        // walk rebuild its animation.
        if (shouldRefresh) {
            setPosition(villager.getPosition().toPoint());
            removePendingNode();
            currentAnimationState = null;
        }
        wasActive = villager.isActive();
    }

    private boolean shouldRefresh(AnimalBehavior villager) {
        return (!wasActive && villager.isActive());
    }

    /**
     * Play walk animation
     */
    private void playWalkAnimation() {
        // The looping frame animation, at 0.09 seconds per frame, is rebuilt only when the
        // direction changes; the move to the model's cell is issued on every call.
        if (getAvatarState().getDirection() != currentAnimationState) {
            currentAnimationState = getAvatarState().getDirection();
            CCAnimation anim = new CCAnimation("walk animation()", 0.09f,
                    (CCTexture2D[]) null);
            ResourceLoader.getInstance().loadAnimationFrames(
                    anim,
                    villager.getImageNames(getAvatarState()
                            .getDirection()));

            stopCurrentAction();

            currentAction = CCRepeatForever
                    .action(CCAnimate.action(anim, true));

            getSprite().runAction(currentAction);
        }
        reorderSpriteToBase(getSprite());

        CCMoveTo moveto = CCMoveTo.action(1,
                getAvatarState().getCellPosition().toPoint());

        getSprite().runAction(moveto);
    }

    private void initSprite() {
        sprite = ResourceLoader.getInstance().createSprite(
                getAvatarImageName());
        sprite.setNameTag(SpriteTag.AVATAR.name() + " for "
                + villager.getName());
        sprite.setAnchorPoint(0.5f, 0.0f);
        sprite.setTag(VILLAGER_TAG);
    }

    private void removePendingNode() {
        if (pendingNode != null) {
            // This goes through the overridden moveToNode, so it schedules another waiter instead
            // of moving at once.
            moveToNode(pendingNode);
        }
    }

    /**
     * Play interaction animation
     */
    private void playInteractionAnimation() {
        CCAnimation anim = new CCAnimation("interaction animation()",
                0.09f, (CCTexture2D[]) null);
        List<String> animNames = villager
                .getActionImageNames(getAvatarState()
                        .findHarvestDirection());
        ResourceLoader.getInstance().loadAnimationFrames(anim, animNames);

        stopCurrentAction();

        // Cleared so the first walk after a harvest always starts a fresh loop.
        currentAnimationState = null;

        CCAnimate interaction = CCAnimate.action(anim, true);
        // Plays the frames forward and then backward once; this action is not stored in
        // currentAction.
        CCSequence repeat = CCSequence.actions(interaction,
                interaction.reverse());
        getSprite().runAction(repeat);
    }

    private void stopCurrentAction() {
        if (currentAction != null) {
            getSprite().stopAction(currentAction);
        }
    }

    @Override
    public void moveToNode(CCNode node) {
        // The waiter moves the sprite only once the villager is active.
        node.schedule(new InteractionWaiter(this, node));
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(getSprite());
    }

    @Override
    public int getZOrder() {
        // Uses the model's grid position rather than the drawn position, which may still be
        // moving.
        GridPoint position = getAvatarState().getPosition();
        return MovableSprite.computeZOrder(1, 1, position.x, position.y);
    }

    public String getAvatarImageName() {
        return villager.getIdleImage(getAvatarState().getDirection());
    }

    public AnimalBehavior getAvatarState() {
        return getAvatar();
    }

    public AnimalBehavior getAvatar() {
        // Must call the superclass, because getModel here calls back into getAvatar.
        return (AnimalBehavior) super.getModel();
    }

    @Override
    public GridObject getModel() {
        return getAvatar();
    }

    @Override
    public CCSprite getSprite() {
        Direction displayDirection = getAvatarState().getDisplayDirection();
        // The flip is set again each time the sprite is fetched, so every caller sees it mirrored
        // for south and west.
        sprite.flipX_ = displayDirection == Direction.south
                || displayDirection == Direction.west;
        return sprite;
    }

    public void updateAnimation() {
        if (getAvatarState().isHarvesting()) {
            playInteractionAnimation();
        } else {
            playWalkAnimation();
        }
    }

    /**
     * Moves the sprite onto the node right away, without waiting.
     */
    void addToNode(CCNode node) {
        // Calls the base implementation directly to skip the deferred override.
        super.moveToNode(node);
    }

}
