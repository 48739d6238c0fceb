package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialogs.AchievementComparator;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.render.SpriteBuilder;
import com.vallalix.android.tapzoo.render.SpriteTag;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.Collections;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;

/**
 * Achievement flag on the HUD layer with a sparkle overlay and, until the player views
 * achievements, a bouncing arrow.
 */
public class AchievementHud {

	public AchievementHud(final ZooActivity zooActivity, final ZooHudLayer layer,
					final CGPoint position, final float scale) {
		this.activity = zooActivity;
		this.layer = layer;
		this.position = position;
		this.scale = scale;
		createAchievementSprite();
		createSparkleSprite();

		// The arrow is created only for players who have not yet viewed achievements, so
		// arrowSprite may stay null.
		if (!isPlayerFlagSet()) {
			createArrowSprite();
			updateArrow();
		}
		// The manager is read from getAchievements; the HUD is hidden when nothing is
		// actionable.
		achievements = zooActivity.getAchievements();
		if (!achievements.hasActionable()) {
			hide();
		}

		// set up the touch
		layer.getTouchHandler().addTouchAction(achievementSprite,
						new AchievementDialogTask(this, zooActivity, zooActivity));

		// The listener is registered before the icon loads, so later achievement events update the
		// HUD.
		registerListener();

		// load up the current icon into the sprite
		if (achievements.hasActiveIncomplete()) {
			showSparkle();
		} else {
			loadIcon();
		}
		// Marks every displayable achievement complete once the HUD is built.
		for (Achievement2 a : achievements.getDisplayable()) {
			a.complete();
		}
	}

	/**
	 * Marks achievements viewed and updates the arrow, which removes it permanently.
	 */
	final void refreshOnPlayerChange() {
		activity.getPlayer().setClickedAchievementsButton(true);
		updateArrow();
	}

	private boolean isPlayerFlagSet() {
		return activity.getPlayer().hasClickedAchievementsButton();
	}

	/**
	 * Creates the top level "flag" animation sprite for this achievement HUD
	 */
	private void createAchievementSprite() {
		achievementSprite = ResourceLoader.getInstance().createSprite("Achievements/HUD/achievement.png");
		achievementSprite.setNameTag(SpriteTag.ACHIEVEMENT_SPRITE.name());
		achievementSprite.setAnchorPoint(0f, 1f);
		achievementSprite.setPosition(position);
		achievementSprite.setScale(scale);
		layer.addChild(achievementSprite);
	}

	private void removeArrow() {
		// Tag 54534 is the tag set on the arrow's repeat action in createArrowAction, not on a
		// child node.
		layer.removeChildByTag(54534, true);
		arrowSprite = null;
		arrowAction = null;
	}

	/**
	 * Loads (or clears) the icon for the sprite on the GL thread.
	 * Will refresh the HUD sprite to the most appropriate achievement
	 * icon, or to the default achievement icon, if there are no achievements available.
	 */
	void loadIcon() {
		Achievement2 top = findTopAchievement();
		String resName = top != null
						? top.getDefinition().getNewDockIcon()
						: "Achievements/HUD/achievement.png";
		// Texture loading runs on the GL thread, so the sprite changes later, not on return.
		GLResourceHelper.sharedHelper().perform(new AchievementIconTask(this, resName));
	}

	/**
	 * Register to ourseles on the AchievementManager
	 */
	private void registerListener() {
		achievements.addListener(new AchievementListener(this));
	}

	/**
	 * Creates the CCSprite for the sparkle animation.
	 */
	private void createSparkleSprite() {
		sparkleAction = createSparkleAction();
		sparkleSprite = SpriteBuilder.getInstance().makeSprite(
										"Achievements/HUD/achievement_sparkles_1.png");
		sparkleSprite.setNameTag(SpriteTag.ACHIEVEMENT_SPARKLE_SPRITE.name());
		sparkleSprite.setAnchorPoint(0f, 1f);
		sparkleSprite.setScale(scale);
		sparkleSprite.setPosition(position);
		sparkleSprite.setVisible(false);

		layer.addChild(sparkleSprite);
	}

	/**
	 * Creates the CCSprite for the repeating arrow animation.
	 */
	private void createArrowSprite() {
		arrowAction = createArrowAction();
		arrowSprite = SpriteBuilder.getInstance().makeSprite(
										"Achievements/HUD/arrow-left.png");
		arrowSprite.setNameTag(SpriteTag.ACHIEVEMENT_ARROW_SPRITE.name());
		arrowSprite.setAnchorPoint(0f, 1f);
		// The arrow is drawn at a third of the HUD scale less a bit: at scale 2 it is about 0.57.
		arrowSprite.setScale(scale / 3.5f);
		// Placed right of the flag with a gap: width 40, scale 2 gives x = position.x + 50.
		arrowSprite.setPosition(position.x + getWidth() + 5f * scale, position.y);
		arrowSprite.setVisible(false);

		layer.addChild(arrowSprite);
	}

	/**
	 * Shows the sparkle animation for the achievement HUD
	 */
	public void showSparkle() {
		loadIcon();
		achievementSprite.setVisible(true);
		sparkleSprite.setVisible(true);
		// Stops first so running the shared action again does not stack a second copy.
		stopSparkle();
		sparkleSprite.runAction(sparkleAction);
	}

	/**
	 * Stops the sparkle animation
	 */
	protected void stopSparkle() {
		sparkleSprite.stopAction(sparkleAction);
	}

	/**
	 * Updates whether the repeating action should be active
	 */
	public void updateArrow() {
		// Null when the player had already viewed achievements or the arrow was removed.
		if (arrowSprite == null) {
			return;
		}
		boolean complete = isPlayerFlagSet();
		// Shown only while the flag is visible and achievements are unviewed; once viewed the
		// arrow is removed for good.
		boolean visible = !complete
						&& achievementSprite.getVisible();
		if (visible) {
			arrowSprite.setVisible(true);
			// Stop then restart so the arrow's bounce never runs twice at once.
			arrowSprite.stopAction(arrowAction);
			arrowSprite.runAction(arrowAction);
		} else {
			arrowSprite.setVisible(false);
			arrowSprite.stopAction(arrowAction);
			if (complete) {
				removeArrow();
			}
		}
	}

	public float getHeight() {
		return achievementSprite.getHeight();
	}

	public float getWidth() {
		return achievementSprite.getWidth();
	}

	public void hide() {
		getAchievementSprite().setVisible(false);
		getSparkleSprite().setVisible(false);
		updateArrow();
	}

	/**
	 * Return the top achievement to show on the HUD, sorted with the
	 * AchievementComparator, or null if none is available.
	 */
	Achievement2 findTopAchievement() {
		// Sorts the manager's returned list in place; null when the list is empty.
		List<Achievement2> list = achievements.getAvailable();
		Collections.sort(list, new AchievementComparator());
		return list.isEmpty() ? null : list.get(0);
	}

	/** Will hide the sparkle, if need be */
	public void hideSparkle() {
		if (sparkleSprite.getVisible()) {
			sparkleSprite.setVisible(false);
			stopSparkle();
		}
	}

	public CCAction createSparkleAction() {
		CCAnimation anim;
		// Frames are 0.09 s each; eight frames make one loop of 0.72 s.
		anim = new CCAnimation("achievement sparkles", 0.09f, (CCTexture2D[]) null);
		// Loads frames 1 to 8 named achievement_sparkles_1 through _8.
		ResourceLoader.getInstance().loadAnimation(anim, "Achievements/HUD/achievement_sparkles", 8, "_", 1);
		CCAnimate testAnim = CCAnimate.action(anim, true);

		CCRepeatForever repeat = CCRepeatForever.action(CCAnimate.action(anim, true));
		repeat.setTag(54533);
		return repeat;
	}

	public CCAction createArrowAction() {
		// Moves 12 points times scale right in 0.3 s and back, a 0.6 s bounce.
		CCMoveBy moveBy = CCMoveBy.action(0.3f, CGPoint.ccp(12 * scale, 0));

		CCRepeatForever repeat = CCRepeatForever.action(CCSequence.actions(moveBy, moveBy.reverse()));
		repeat.setTag(54534);
		return repeat;
	}

	public CCSprite getAchievementSprite() {
		return achievementSprite;
	}

	public CCSprite getSparkleSprite() {
		return sparkleSprite;
	}

	CCSprite achievementSprite;

	/** The sprite that plays the sparkle animation */
	private CCSprite sparkleSprite;

	private CCAction sparkleAction;

	private CCAction arrowAction;

	AchievementManager achievements;
	/** The upper left screen position for the HUD. */
	private final CGPoint position;

	/** The factor to scale the size of the sprite in the HUD. */
	private final float scale;
	private CCSprite arrowSprite;
	private final CCLayer layer;
	final ZooActivity activity;
}
