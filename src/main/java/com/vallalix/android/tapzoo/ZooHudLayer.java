/*
 * Builds and drives the in-game heads-up display. It has a status panel with coin, star,
 * experience and grade labels, an experience bar, speaker toggles, a star, sale badge and
 * value-pack icon that open the purchase list, a cross-promotion sprite, an icon holder, and
 * message and alert bars. The constructor lays sprites out in a fixed order because many are
 * placed relative to earlier ones, then registers tap actions with a TouchRouter and joins the
 * shared touch dispatcher. After bindPlayer, each onChanged refreshes the badges, may schedule the
 * shop dialog on a level change, and queues a GL task that rewrites the labels.
 */
package com.vallalix.android.tapzoo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.dialogs.ValuePackDialog;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.FlagListener;
import com.vallalix.android.tapzoo.model.LevelTable;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.SpriteBuilder;
import com.vallalix.android.tapzoo.render.SpriteTag;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.ScreenScaler;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.HashMap;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * HUD showing player data fields, and layers for sale, status message,
 * and alerts.
 * 
 */
public class ZooHudLayer extends CCLayer implements FlagListener, Observer {
    CCSprite statusPanel;
    protected AchievementHud hintPanel;
    CCBitmapFontAtlas nameLabel;
    CCBitmapFontAtlas levelValueLabel;
    ZooActivity activity;
    CCSprite iconHolder;
    CCBitmapFontAtlas gradeLabel;
    CCBitmapFontAtlas gradeValueLabel;
    CCColorLayer expBarFill;
    CCColorLayer expBarBackground;
    CCSprite soundOnSprite;
    CCSprite soundOffSprite;
    CCColorLayer messageBar;
    CCColorLayer alertBar;
    CCBitmapFontAtlas messageLabel;
    CCBitmapFontAtlas alertLabel;
    private final CGSize screenSize;
    CCSprite starSprite;
    public CCSprite bottomRightIcon;
    /**
     * Shared by every instance and filled in lazily by getUiScale; any value at or below zero
     * means it has not been computed yet.
     */
    private static float scale = -1;
    public CCSprite saleBadge;
    public CCSprite saleSparkles;
    PlayerState playerData;
    CCBitmapFontAtlas gradeTitleLabel;
    CCBitmapFontAtlas expLabel;
    CCBitmapFontAtlas levelTitleLabel;
    public TouchRouter touchHandler;
    private CCAction saleSparkleAction;
    private CCSprite valuePackIcon;
    CCSprite valuePackSparkles;
    private CCAction valuePackSparkleAction;
    /**
     * Icon sprites keyed by asset location, so each icon is loaded only once and can be shown
     * again in the icon holder.
     */
    public HashMap<String, CCSprite> iconCache;
    /**
     * Level seen at the last level-change check; onChanged compares the current level with it to
     * detect a level-up.
     */
    private int lastLevel;
    final ObservableFlags soundController;
    private TimedBoostTracker playerStats;
    private CCSprite moreGamesButton;
    private CCSprite xPromoSprite;
    private Runnable xPromoTapTask;
    /**
     * One opener shared by the star, the sale badge and the value-pack icon, so all three open the
     * same purchase list.
     */
    private Runnable dialogTask;
    /**
     * Kept so registerIconListener can remove this callback before installing its own.
     */
    protected Runnable iconTapCallback;

    public ZooHudLayer(ZooActivity activity,
            PurchaseListener purchaseListener,
            ObservableFlags soundController,
            TimedBoostTracker playerStats) {
        this.activity = activity;
        this.playerStats = playerStats;

        // Created before any layout because placeTopRightSprite registers tap actions while the
        // sound buttons are being built.
        touchHandler = new TouchRouter(this);

        // Layout info
        screenSize = CCDirector.sharedDirector().winSize();
        iconCache = new HashMap<String, CCSprite>();

        // Setup UI components
        initStatusPanel();
        // The order of these calls matters. Labels are offset from statusPanel, the sound buttons
        // sit left of starSprite, and bottomRightIcon sits left of both, so each sprite must exist
        // before the ones measured against it.
        initLabels();
        initStar();
        initIconHolder();
        initSoundButtons();
        initBottomRightIcon();
        initMessageBar();
        initAlertBar();

        // Uses the constructor's purchaseListener, which is not stored in a field, so the opener
        // has to be built here.
        dialogTask = new SaleDialogTask(this, activity, playerStats,
                purchaseListener);
        touchHandler.addTouchAction(starSprite, dialogTask);

        touchHandler.addTouchAction(bottomRightIcon,
                new TestMenuDialogFactory(this, activity));
        // Priority 1 with swallowing on, so a touch this layer claims in ccTouchesBegan is not
        // passed to other targeted delegates.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
                1, true);

        // Setup sound control
        this.soundController = soundController;
        soundController.addListener(this);
        // Called once directly so the speaker sprites match the current flag before any change is
        // reported.
        onFlagsChanged();

        // Top-left slot just below the status panel with a three-padding gap. At scale 1 the
        // padding is 4, so a panel of height h gives y = screenHeight - (h + 12).
        CGPoint achPos = CGPoint.ccp(getPadding(),
                screenSize.height
                - (statusPanel.getHeight() + getPadding() * 3));

        hintPanel = new AchievementHud(activity, this, achPos, getUiScale() * 2);
        // The sale badge sits below the hint panel with a two-padding gap, and the value pack sits
        // below the sale badge the same way.
        CGPoint salePos = CGPoint.ccpSub(achPos, CGPoint.ccp(0, hintPanel
                .getHeight()
                + getPadding() * 2));
        initSaleBadge(salePos);

        touchHandler.addTouchAction(saleBadge, dialogTask);
        playerStats.addListener(new DataChangeListener(this));
        CGPoint vpPos = CGPoint.ccpSub(salePos,
                CGPoint.ccp(0, saleBadge.getHeight() + getPadding() * 2));
        initValuePack(vpPos);
        touchHandler.addTouchAction(valuePackIcon, dialogTask);
        // Reads the level from activity.getPlayer(), not playerData, so it works even before
        // bindPlayer has run.
        updateValuePack();

        addMoreGamesButton();
        touchHandler.addTouchAction(moreGamesButton,
                new InfoDialogFactory(this, activity));
        // Needs moreGamesButton to be placed already, because the promo sprite is positioned below
        // it.
        refreshXPromo();
    }

    /**
     * The setting change is posted to the activity's main thread instead of being applied on the
     * touch thread.
     */
    public void applySoundSetting(boolean what) {
        activity
                .postToMain(new SoundSettingTask(this, activity, what));
    }

    /**
     * Width of a sprite plus padding on both sides.
     */
    private float getSpriteSlotWidth(CCSprite leftSprite) {
        // For example, a 40-wide sprite at scale 1 has padding 4, so its slot is 40 + 8 = 48.
        return leftSprite.getWidth() + getPadding() * 2;
    }

    private CCBitmapFontAtlas createValueLabel(int x) {
        return createLabelAt(x, scaledInt(-48), 16.5f);
    }

    private CCBitmapFontAtlas createLabelAt(int x, int y, float size) {
        return createPositionedLabel(" ", x, y, size);
    }

    private CCBitmapFontAtlas createNamedLabel(String text, int x) {
        return createPositionedLabel(text, x, scaledInt(-24), 19.5f);
    }

    /**
     * Offsets are taken from the panel's position, which is its top-left corner because of anchor
     * (0, 1), so negative y values move down into the panel. The scale is uiScale / 0.75; for
     * example, a uiScale of 1.5 gives 2.0.
     */
    private CCBitmapFontAtlas createPositionedLabel(String text, int x, int y,
            float size) {
        CCBitmapFontAtlas result = createFontAtlas(text, "Arial", size);

        CGPoint pos = CGPoint.ccpAdd(statusPanel.getPosition(), CGPoint.ccp(x,
                y));
        result.setPosition(pos);
        result.setColor(ccColor3B.ccWHITE);
        result.setScale(getUiScale() / .75f);
        return result;
    }

    protected void onMenuPressed() {
        activity.returnToFarm();
    }

    private void setNameText(String text) {
        nameLabel.setString(text);
    }

    /**
     * Both speaker sprites go to the same spot, one slot left of the star, so the pair overlaps
     * and updateSoundButtons keeps only one visible. For example, at scale 1 with a 40-wide sprite
     * and a 40-wide star, x = screenWidth - (40 + 48).
     */
    private void placeTopRightSprite(CCSprite sprite, boolean enabled) {
        sprite.setAnchorPoint(0, 1);
        sprite.setScale(getUiScale());

        CGPoint pos = CGPoint.ccp(screenSize.width, screenSize.height);
        CGSize boxSize = sprite.getBoundingBox().size;
        pos.x -= (boxSize.getWidth() + getSpriteSlotWidth(starSprite));
        pos.y -= getPadding();
        sprite.setPosition(pos);
        this.addChild(sprite);

        touchHandler.addTouchAction(sprite, new SoundToggleTask(
                this, enabled));
    }

    /**
     * Needs the XPromo feature on, a title starting with "XPromoDisplay-", and a non-null text.
     * The text is split on spaces and its second token is passed to isAppNotInstalled; a text with
     * fewer than two tokens is not displayed.
     */
    private boolean isXPromoDisplayed(HashMap<String, String> promoMessages) {
        if (!Feature.XPromo.enabled) {
            return false;
        }
        String messageTitle = promoMessages.get("messageTitle");
        String messageText = promoMessages.get("messageText");
        if (messageTitle == null || !messageTitle.startsWith("XPromoDisplay-")) {
            return false;
        }
        if (messageText == null) {
            return false;
        }

        // For example, "a.png b" splits into data[0] = "a.png", which refreshXPromo loads from
        // UIElements, and data[1] = "b", which is compared with the installed package names.
        String[] data = messageText.split(" ");
        if (data.length < 2) {
            return false;
        }
        return isAppNotInstalled(data[1]);
    }

    /**
     * Sits right-aligned under the star, starting a star's width plus one padding from the right
     * edge. It is visible only with the XPromo feature on and a non-null, non-empty list from
     * getGemGames.
     */
    private void addMoreGamesButton() {
        ResourceLoader resourceLoader = ResourceLoader.getInstance();
        moreGamesButton = resourceLoader.createSprite(
                "UIElements/btn_vallalix_2x.png");
        moreGamesButton.setScale(getUiScale() * 1.15f);
        moreGamesButton.setAnchorPoint(0, 1);
        CGPoint pos = starSprite.getPosition();
        pos.x = screenSize.getWidth() - starSprite.getWidth() - getPadding();
        pos.y -= (getPadding() + starSprite.getHeight());
        moreGamesButton.setPosition(pos);
        if (Feature.XPromo.enabled && activity.getGemGames() != null
                && !activity.getGemGames().isEmpty()) {
            moreGamesButton.setVisible(true);
        } else {
            moreGamesButton.setVisible(false);
        }
        this.addChild(moreGamesButton);
    }

    /**
     * Runs at construction and on every resume. Each showing replaces the earlier sprite and
     * touch action.
     */
    private void refreshXPromo() {
        // Stores any promo message the activity currently holds before the stored messages are
        // read back on the next line.
        markXPromoShown();
        HashMap<String, String> promoMessages = loadPromoMessages();
        if (isXPromoDisplayed(promoMessages)) {
            String[] data = promoMessages.get("messageText")
                    .split(" ");
            String title = promoMessages.get("messageTitle");
            ResourceLoader resourceLoader = ResourceLoader.getInstance();
            // The old sprite and its tap action are removed first, so a second showing does not
            // leave a detached sprite still wired to a tap action.
            if (xPromoSprite != null) {
                touchHandler.removeTouchAction(xPromoSprite, xPromoTapTask);
                removeChild(xPromoSprite, true);
            }
            xPromoSprite = resourceLoader.createSprite(
                    "UIElements/" + data[0]);
            xPromoSprite.setScale(getUiScale());
            // Anchor (1, 1) with x at screenWidth - padding keeps the sprite's right edge one
            // padding in from the screen edge, one padding below the more-games button.
            xPromoSprite.setAnchorPoint(1, 1);
            xPromoSprite.setVisible(true);
            CGPoint pos = moreGamesButton.getPosition();
            pos.x = screenSize.getWidth() - getPadding();
            pos.y -= (getPadding() + moreGamesButton.getHeight());
            xPromoSprite.setPosition(pos);
            xPromoSprite.setVisible(true);
            this.addChild(xPromoSprite);
            xPromoTapTask = new NewGamePromptDialogFactory(this, activity, title,
                    data);
            touchHandler.addTouchAction(xPromoSprite, xPromoTapTask);
        } else {
            if (xPromoSprite != null) {
                xPromoSprite.setVisible(false);
            }
        }
    }

    private HashMap<String, String> loadPromoMessages() {
        return TapZooDatabaseHelper.getInstanceWithoutContext().getMessages();
    }

    /**
     * Uses the same title rule as isXPromoDisplayed: the title must start with "XPromoDisplay-"
     * and the text must be non-null before anything is saved.
     */
    private void markXPromoShown() {
        String messageTitle = activity.getMessageTitle();
        String messageText = activity.getMessageText();
        if (messageTitle != null
                && messageTitle.startsWith("XPromoDisplay-")
                && messageText != null) {
            TapZooDatabaseHelper.getInstanceWithoutContext()
                    .saveMessage(messageTitle, messageText);
        }
    }

    private void initSoundButtons() {
        ResourceLoader resourceLoader = ResourceLoader.getInstance();
        soundOnSprite = resourceLoader.createSprite(
                "UIElements/2x_speaker_on_resized.png");
        soundOffSprite = resourceLoader.createSprite(
                "UIElements/2x_speaker_on_resized-off.png");

        placeTopRightSprite(soundOnSprite, true);
        placeTopRightSprite(soundOffSprite, false);
    }

    /**
     * Exactly one of the two overlapping speaker sprites is visible, and it always matches the
     * controller's music flag.
     */
    private void updateSoundButtons() {
        boolean enabled = soundController.isMusicEnabled();
        soundOffSprite.setVisible(!enabled);
        soundOnSprite.setVisible(enabled);
    }

    /**
     * Copies anchor, scale and position from saleBadge, so it has to run after the badge has been
     * positioned and scaled in initSaleBadge. It starts hidden.
     */
    private void initSaleSparkles() {
        saleSparkleAction = createSaleSparkleAction();
        SpriteBuilder spriteBuilder = SpriteBuilder.getInstance();
        saleSparkles = spriteBuilder.makeSprite(
            "Achievements/HUD/achievement_sparkles_1.png");
        saleSparkles.setNameTag(
            SpriteTag.ACHIEVEMENT_SPARKLE_SPRITE.name());
        saleSparkles.setAnchorPoint(saleBadge.getAnchorPoint());
        saleSparkles.setScale(saleBadge.getScale());
        saleSparkles.setPosition(saleBadge.getPosition());
        saleSparkles.setVisible(false);
    }

    private void initValuePackSparkles() {
        valuePackSparkleAction = createValuePackSparkleAction();
        SpriteBuilder spriteBuilder = SpriteBuilder.getInstance();
        valuePackSparkles = spriteBuilder.makeSprite(
                "Achievements/HUD/achievement_sparkles_1.png");
        valuePackSparkles.setNameTag(
                SpriteTag.ACHIEVEMENT_SPARKLE_SPRITE.name());
        valuePackSparkles.setAnchorPoint(valuePackIcon.getAnchorPoint());
        // Drawn at twice the icon's scale, unlike the sale sparkles, which use the badge's own
        // scale.
        valuePackSparkles.setScale(valuePackIcon.getScale() * 2);
        valuePackSparkles.setPosition(valuePackIcon.getPosition());
        valuePackSparkles.setVisible(false);
    }

    /**
     * The badge follows playerStats.isEffective(); when it is effective, showSaleSparkles restarts
     * the sparkle loop from its first step.
     */
    final void updateSaleBadge() {
        boolean enabled = playerStats.isEffective();
        saleBadge.setVisible(enabled);
        if (enabled) {
            showSaleSparkles();
        }
        saleSparkles.setVisible(enabled);
    }

    /**
     * Eligibility depends on the VALUE_PACK product and the activity player's current level; when
     * the player is not eligible, both sprites are hidden and the sparkle loop is stopped.
     */
    private void updateValuePack() {
        if (ValuePackDialog.isEligible(IapProduct.VALUE_PACK,
                activity.getPlayer().getLevel())) {
            valuePackIcon.setVisible(true);
            valuePackSparkles.setVisible(true);
            showValuePackSparkles();
        } else {
            valuePackIcon.setVisible(false);
            stopValuePackSparkles();
            valuePackSparkles.setVisible(false);
        }
    }

    /**
     * X offsets are in design units and are scaled before use; for example, at uiScale 1.5,
     * scaledInt(134) = 201.
     */
    private void initLabels() {
        levelValueLabel = createSmallLabel(scaledInt(134));
        this.addChild(levelValueLabel);

        nameLabel = createSmallLabel(scaledInt(284));
        this.addChild(nameLabel);

        expLabel = createLabelAt(scaledInt(500), scaledInt(-24), 16.5f);
        this.addChild(expLabel);

        levelTitleLabel = createNamedLabel("Level", scaledInt(650));
        this.addChild(levelTitleLabel);

        gradeTitleLabel = createNamedLabel("Grade", scaledInt(706));

        gradeLabel = createValueLabel(scaledInt(650));
        this.addChild(gradeLabel);

        gradeValueLabel = createValueLabel(scaledInt(706));
        this.addChild(gradeValueLabel);

        initExpBar();
        // The fill goes at z 3, above the background that initExpBar adds at z 2, so the two bars
        // overlap with the fill on top.
        this.addChild(expBarFill, 3);
    }

    /**
     * Both bars start at the same scaled (410, -54) offset from the panel. The grey background is
     * 180 wide, while the gold fill starts at width 0 and is widened by setExpBarProgress.
     */
    private void initExpBar() {
        expBarBackground = CCColorLayer.node(ccColor4B.ccc4(
                49, 49, 49, 255), scaled(180), scaled(12));
        expBarBackground.setPosition(CGPoint.ccpAdd(statusPanel.getPosition(),
                CGPoint.ccp(scaled(410), scaled(-54))));
        this.addChild(expBarBackground, 2);

        expBarFill = CCColorLayer.node(
                ccColor4B.ccc4(237, 203, 107, 255), 0,
                scaled(12));
        expBarFill.setPosition(CGPoint.ccpAdd(statusPanel.getPosition(),
                CGPoint.ccp(scaled(410), scaled(-54))));
    }

    private void initStatusPanel() {
        statusPanel = ResourceLoader.getInstance().createSprite(
                "UIElements/2x_statuspanel_new.png");
        // Anchor (0, 1) makes the position the panel's top-left corner, one padding in from the
        // screen's top-left.
        statusPanel.setAnchorPoint(0, 1);
        statusPanel.setScale(getUiScale());

        CGPoint pos = CGPoint.ccp(getPadding(), screenSize.height
                - getPadding());
        statusPanel.setPosition(pos);

        this.addChild(statusPanel);
    }

    /**
     * The point must already be in this layer's node space, as hitsStatusPanel provides.
     */
    public boolean containsPoint(float x, float y) {
        return statusPanel.getBoundingBox().contains(x, y);
    }

    private void initStar() {
        starSprite = ResourceLoader.getInstance().createSprite(
                "UIElements/2x_star.png");
        starSprite.setAnchorPoint(0, 1);
        starSprite.setScale(getUiScale());

        CGPoint pos = CGPoint.ccp(screenSize.width, screenSize.height);
        CGSize boxSize = starSprite.getBoundingBox().size;
        // Inset by a fixed 2 units from the right edge instead of getPadding(), so the star's gap
        // does not scale with uiScale.
        pos.x -= (boxSize.getWidth() + 2);
        pos.y -= getPadding();
        starSprite.setPosition(pos);

        this.addChild(starSprite);
    }

    private void initBottomRightIcon() {
        bottomRightIcon = ResourceLoader.getInstance().createSprite(
                "UIElements/2x_bottomrighticon1.png");
        bottomRightIcon.setAnchorPoint(0, 1);
        bottomRightIcon.setScale(getUiScale());

        CGPoint pos = CGPoint.ccp(screenSize.width, screenSize.height);
        CGSize boxSize = bottomRightIcon.getBoundingBox().size;
        // Placed left of the star slot and the speaker slot, and shown only when
        // ZooConfig.testMode is set; the constructor wires it to the test menu.
        pos.x -= (boxSize.getWidth() + getSpriteSlotWidth(starSprite)
                + getSpriteSlotWidth(soundOnSprite));
        pos.y -= getPadding();
        bottomRightIcon.setPosition(pos);
        bottomRightIcon.setVisible(ZooConfig.testMode);
        this.addChild(bottomRightIcon);
    }

    private void initIconHolder() {
        iconHolder = ResourceLoader.getInstance().createSprite(
                "UIElements/2x_bottomrighticon1.png");
        iconHolder.setScale(getUiScale());
        iconHolder.setAnchorPoint(0, 1);

        // With anchor (0, 1), a y of padding + height puts the holder's bottom edge one padding
        // above the screen's bottom edge, and its right edge one padding in from the right.
        CGPoint pos = CGPoint.ccp(screenSize.width
                - getPadding() - iconHolder.getWidth(), getPadding()
                + iconHolder.getHeight());
        iconHolder.setPosition(pos);
        addChild(iconHolder);
    }

    /**
     * An 800 by 80 bar in scaled units, parked just below the screen at y = -scaled(80) until
     * ShowMessageTask slides it in. Its label is centred in the bar.
     */
    private void initMessageBar() {
        messageBar = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255),
                scaled(800), scaled(80));
        messageBar.setAnchorPoint(0, 0);
        messageBar.setPosition(0, -scaled(80));

        messageLabel = createFontAtlas(" ", "Arial", 16.5f);
        messageLabel.setAnchorPoint(0.5f, 0.5f);
        messageLabel.setScale(getUiScale() / .75f);
        messageLabel.setPosition(CGPoint.ccp(scaled(800) / 2,
                scaled(80) / 2));
        messageLabel.setColor(ccColor3B.ccWHITE);
        messageBar.addChild(messageLabel);

        addChild(messageBar);
    }

    /**
     * Sits at the bottom edge in the same size as the message bar, hidden until showAlert and
     * hidden again only by hideAlertBar.
     */
    private void initAlertBar() {
        alertBar = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255),
                scaled(800), scaled(80));
        alertBar.setAnchorPoint(0, 0);
        alertBar.setPosition(0, 0);
        alertBar.setVisible(false);

        alertLabel = createFontAtlas(" ", "Arial", 16.5f);
        alertLabel.setAnchorPoint(0.5f, 0.5f);
        alertLabel.setScale(getUiScale() / .75f);
        alertLabel.setPosition(CGPoint.ccp(scaled(800) / 2,
                scaled(80) / 2));
        alertLabel.setColor(ccColor3B.ccWHITE);
        alertBar.addChild(alertLabel);

        addChild(alertBar);
    }

    private CCBitmapFontAtlas createSmallLabel(int x) {
        CCBitmapFontAtlas result = createLabelAt(x, scaledInt(-36), 16.5f);
        return result;
    }

    /**
     * The sparkles are created only after the badge is positioned and scaled, since they copy
     * those values, and updateSaleBadge sets both visibilities before the sprites are added.
     */
    private void initSaleBadge(CGPoint pos) {
        saleBadge = ResourceLoader.getInstance().createSprite(
                "UIElements/40x40_sale-badge.png");
        saleBadge.setAnchorPoint(0, 1);
        saleBadge.setPosition(pos);
        saleBadge.setScale(getUiScale() * 2);
        initSaleSparkles();
        updateSaleBadge();
        this.addChild(saleBadge);
        this.addChild(saleSparkles);
    }

    CCBitmapFontAtlas createFontAtlas(String text, String fontName,
            float fontSize) {
        CCBitmapFontAtlas result = CCBitmapFontAtlas.bitmapFontAtlas(text,
                "arial16.fnt");
        return result;
    }

    /**
     * Runs on the GL thread through RefreshHudTask. The coin count goes into levelValueLabel, the
     * stars into nameLabel, and the level into gradeLabel. Every call also rebuilds
     * levelValueLabel through replaceLevelLabel.
     */
    void refreshLabels(int level) {
        // Use a smaller font once the coin count gets large
        if (playerData.getCoins() >= 100000000) {
            replaceLevelLabel(13.5f);
        } else {
            replaceLevelLabel(16.5f);
        }

        setLevelText(TimeFormat.formatInteger(playerData.getCoins()));
        setNameText(TimeFormat.formatInteger(playerData.getStars()));

        long exp = playerData.getExperience();
        // At or above the table maximum, the label reads "exp/MAX" and the bar is full. Otherwise,
        // for example, exp 250 with a next-level total of 1000 shows "250/1000" and fills 0.25 of
        // the bar.
        if (exp >= LevelTable.getInstance().getMaxExperience()) {
            setExpText(TimeFormat.formatInteger(exp) + "/MAX");
            setExpBarProgress(1f);
        } else {
            long nextLevel = playerData.getNextLevelExperience();
            setExpText(TimeFormat.formatInteger(exp) + "/"
                    + TimeFormat.formatInteger(nextLevel));
            setExpBarProgress(((float) exp) / nextLevel);
        }
        setGradeText(TimeFormat.formatInteger(level));
    }

    private void initValuePack(CGPoint point) {
        valuePackIcon = ResourceLoader.getInstance().createSprite(
                "UIElements/icon_hud_valuepack_2x.png");
        valuePackIcon.setAnchorPoint(0, 1);
        valuePackIcon.setPosition(point);
        valuePackIcon.setScale(getUiScale());
        initValuePackSparkles();
        addChild(valuePackIcon);
        addChild(valuePackSparkles);
    }

    /**
     * lastLevel is seeded from the new player, so the onChanged call here is not treated as a
     * level-up.
     */
    public void bindPlayer(PlayerState player) {
        playerData = player;
        lastLevel = player.getLevel();
        player.addObserver(this);
        onChanged();
    }

    private void setExpBarProgress(float percent) {
        // A percent of 1 matches the background's full scaled(180) width; for example, 0.25 at
        // scale 1 gives 45.
        expBarFill.changeWidth(scaled(180) * percent);
    }

    private void scheduleDelayedDialog(int level) {
        // The dialog is delayed by 3000 when the new level is 2, and by 0 otherwise.
        ZooActivity.postToMainDelayed(new DelayedDialogTask(this),
                level == 2 ? 3000 : 0);
    }

    boolean hitsStatusPanel(MotionEvent ev) {
        // Converts the raw touch into this layer's coordinates before testing it against the
        // panel's bounding box.
        CGPoint evPoint = convertTouchToNodeSpace(ev);
        return containsPoint(evPoint.x, evPoint.y);
    }

    public void hideAlertBar() {
        alertBar.setVisible(false);
    }

    /**
     * Returns true when no installed package's last name segment equals
     * the given text.
     */
    private boolean isAppNotInstalled(String packageText) {
        PackageManager pm = activity.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(
                PackageManager.GET_META_DATA);
        for (ApplicationInfo a : packages) {
            String appName = a.packageName;
            Logger.logDebugMessage("XPROMO", appName);
            // When there is no dot, lastIndexOf returns -1, so substring(0) keeps the whole name;
            // for example, "a.b.zoo" becomes "zoo". Every package name is logged on the way.
            int lastDot = appName.lastIndexOf(".");
            appName = appName.substring(lastDot + 1);
            if (appName != null && appName.length() > 0) {
                if (appName.equals(packageText)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Observer callbacks for state changes **/

    @Override
    public void onChanged() {
        // The badges are refreshed on every change. A level change counts only while the player is
        // active, and lastLevel is not updated otherwise, so a level reached while inactive
        // triggers the dialog on the next change that happens while active.
        int level = playerData.getLevel();
        updateSaleBadge();
        updateValuePack();
        if (lastLevel != level && playerData.isActive()) {
            lastLevel = level;
            if (playerData.isActive()) {
                scheduleDelayedDialog(level);
            }
        }

        // The label text is written on the GL thread instead of directly from this callback.
        ZooActivity.performGlTask(new RefreshHudTask(this, level));
    }

    @Override
    public void onFlagsChanged() {
        updateSoundButtons();
    }

    public void hideHint() {
        hintPanel.hide();
    }

    /**
     * Hides the value-pack icon and its sparkles and stops the sparkle loop, whatever the player's
     * eligibility.
     */
    public void resetValuePack() {
        valuePackIcon.setVisible(false);
        stopValuePackSparkles();
        valuePackSparkles.setVisible(false);
    }

    /**
     * Despite its name, this hides the more-games button, and does nothing if the button was never
     * created.
     */
    public void hideSaleButton() {
        if (moreGamesButton != null) {
            moreGamesButton.setVisible(false);
        }
    }

    public void hideXPromo() {
        if (xPromoSprite != null) {
            xPromoSprite.setVisible(false);
        }
    }

    public TouchRouter getTouchHandler() {
        return touchHandler;
    }

    /**
     * Four design units; for example, 6 at a uiScale of 1.5.
     */
    float getPadding() {
        return scaled(4);
    }

    /**
     * Each cycle shows the panel, plays the sparkle frames at 0.09 s each, hides the panel, then
     * waits 3 s, and it repeats forever. The tag allows the action to be found by SALE_SPARKLE;
     * the value-pack version sets no tag.
     */
    public CCAction createSaleSparkleAction() {
        CCAnimation a = new CCAnimation("achievement sparkles", .09f,
                (CCTexture2D[]) null);
        ResourceLoader.getInstance().loadAnimation(a,
                "Achievements/HUD/achievement_sparkles", 8, "_", 1);

        ShowPanelTask act1 = new ShowPanelTask(this);
        HidePanelTask act2 = new HidePanelTask(this);

        CCRepeatForever action = CCRepeatForever.action(CCSequence.actions(
                act1, CCAnimate.action(a, true), act2, CCDelayTime
                .action(3f)));
        action.setTag(SpriteTag.SALE_SPARKLE.ordinal());
        return action;
    }

    public void showValuePackSparkles() {
        valuePackSparkles.setVisible(true);
        // The single stored action is stopped before it is run again, so repeated calls restart
        // one loop instead of stacking runs of the same instance.
        stopValuePackSparkles();
        valuePackSparkles.runAction(valuePackSparkleAction);
    }

    protected void stopValuePackSparkles() {
        valuePackSparkles.stopAction(valuePackSparkleAction);
    }

    /**
     * Same cycle as the sale sparkles, but driven by the secondary show and hide panel tasks.
     */
    public CCAction createValuePackSparkleAction() {
        CCAnimation a = new CCAnimation("achievement sparkles", .09f,
                (CCTexture2D[]) null);
        ResourceLoader.getInstance().loadAnimation(a,
                "Achievements/HUD/achievement_sparkles", 8, "_", 1);

        ShowSecondaryPanelTask act1 = new ShowSecondaryPanelTask(this);
        HideSecondaryPanelTask act2 = new HideSecondaryPanelTask(this);

        CCRepeatForever action = CCRepeatForever.action(CCSequence.actions(act1,
                CCAnimate.action(a, true), act2, CCDelayTime.action(3f)));
        return action;
    }

    public CCSprite getStarSprite() {
        return starSprite;
    }

    /**
     * Converts design units to screen units; for example, 180 at a uiScale of 1.5 becomes 270.
     */
    float scaled(float size) {
        return getUiScale() * size;
    }

    public void registerIconListener(final ZooActivity activity) {
        // Replaces the callback set through setIconTapCallback with a GameRefreshRunnable on the
        // icon holder.
        touchHandler.removeTouchAction(iconHolder, iconTapCallback);
        touchHandler.addTouchAction(iconHolder, new GameRefreshRunnable(
                this));
    }

    public void setLevelText(String text) {
        levelValueLabel.setString(text);
    }

    int scaledInt(float size) {
        // Rounds to the nearest integer; for example, 134 at a uiScale of 1.25 is 167.5, which
        // rounds to 168.
        return Math.round(scaled(size));
    }

    public void setIconTapCallback(Runnable tapCallback) {
        // The callback is stored so registerIconListener can remove it later.
        iconTapCallback = tapCallback;
        touchHandler.addTouchAction(iconHolder, tapCallback);
    }

    public void setExpText(String text) {
        expLabel.setString(text);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // A touch on the status panel is claimed and consumed without reaching any tap action.
        // Other touches are claimed only if the TouchRouter reports handling them.
        if (hitsStatusPanel(event)) {
            return true;
        } else {
            return touchHandler.onTouchesBegan(event);
        }
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        // Move and cancel events only report whether they fall on the panel; they are not routed
        // to tap actions.
        return hitsStatusPanel(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (hitsStatusPanel(event)) {
            return true;
        } else {
            return touchHandler.onTouchesEnded(event);
        }
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return hitsStatusPanel(event);
    }

    public void showSaleSparkles() {
        saleSparkles.setVisible(true);
        stopSaleSparkles();
        saleSparkles.runAction(saleSparkleAction);
    }

    public void setGradeText(String tookTime) {
        gradeLabel.setString(tookTime);
    }


    protected void stopSaleSparkles() {
        saleSparkles.stopAction(saleSparkleAction);
    }

    public void replaceLevelLabel(float size) {
        removeChild(levelValueLabel, false);
        // Uses the same (134, -36) offset as the label built by createSmallLabel, so the
        // replacement lands in the same spot.
        levelValueLabel = createLabelAt(scaledInt(134), scaledInt(-36),
                size);
        this.addChild(levelValueLabel);
    }

    public void showAlert(String message) {
        alertLabel.setString(message);
        alertBar.setVisible(true);
    }

    public void showMessage(String message) {
        GLResourceHelper.GLResourceTask task = new ShowMessageTask(this,
                message);
        // Handed to the GL resource helper so the bar's action starts on the GL side.
        GLResourceHelper.sharedHelper().perform(task);
    }

    public CCSprite showIcon(String location) {
        // Clears the holder each time, so it shows only one icon; the cached sprite is added again
        // on its next showing.
        iconHolder.removeAllChildren(true);
        CCSprite icon = getCachedIcon(location);
        iconHolder.addChild(icon);
        return icon;
    }

    public CCSprite getCachedIcon(String location) {
        CCSprite result = iconCache.get(location);
        if (result == null) {
            result = ResourceLoader.getInstance().createSprite(location);
            result.setScale(Feature.DynamicPlacementIcon.enabled ?
                    1.3f : 2f);
            result.setAnchorPoint(.5f, .5f);
            // Centred in the holder's local space. The holder is scaled by uiScale, so its scaled
            // size is divided back out; for example, an 80-wide holder at scale 2 gives x = 80 /
            // 2.1 / 2, about 19.
            result.setPosition(iconHolder.getWidth() / 2.1f
                    / getUiScale(), iconHolder.getHeight() / 1.9f
                    / getUiScale());
            iconCache.put(location, result);
        }
        return result;
    }

    public void onResume() {
        refreshXPromo();
    }

    public float getUiScale() {
        // Computed once on first use and then shared by every instance through the static field.
        if (scale <= 0) {
            scale = ScreenScaler.getInstance().getHudScale(1100, 5.5f);
        }
        return scale;
    }
}
