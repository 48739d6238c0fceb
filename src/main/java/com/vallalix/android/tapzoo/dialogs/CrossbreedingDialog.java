/*
 * Runs one crossbreeding slot of the player in a full-screen dialog. It covers picking two
 * parents, paying to start an egg, watching its countdown, paying to finish early, unlocking a
 * locked slot and placing the hatched animal in the zoo. State lives in the player's slot list,
 * indexed by slotIndex, and in the leftAnimal and rightAnimal picks. The listener classes in this
 * package call back into its package-private methods. Most changes end in refresh, which restarts
 * the egg timer, toggles the lock and selection views, and redraws the boxes, arrows and slot
 * number. Moving to another slot opens a new dialog and dismisses this one on the main thread.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CountdownTimer2;
import com.vallalix.android.tapzoo.model.CrossbreedingCombination;
import com.vallalix.android.tapzoo.model.CountdownTimer;
import com.vallalix.android.tapzoo.model.CrossbreedingRegistry;
import com.vallalix.android.tapzoo.model.CrossbreedingSlotCosts;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.render.ZooScene2;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import org.cocos2d.opengl.GLResourceHelper;

public class CrossbreedingDialog extends ClosableDialog {
	/**
	 * The layout is set here so the findViewById calls in onCreate find their views. Nothing in
	 * the constructor reads slotIndex, so assigning it last is fine.
	 */
	public CrossbreedingDialog(ZooActivity activity, PlayerState player,
			TimedBoostTracker paySession, PurchaseListener purchaseListener,
			ZooScene2 zooState, int slotIndex, Runnable onFinished) {
		super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.player = player;
		this.session = paySession;
		this.iapHelper = purchaseListener;
		this.zooState = zooState;
		this.onFinished = onFinished;
		setContentView(R.layout.crossbreeding_dialog);
		this.slotIndex = slotIndex;
	}

	/**
	 * Opens on the first slot, index 0.
	 */
	public CrossbreedingDialog(ZooActivity activity, PlayerState player,
			TimedBoostTracker paySession, PurchaseListener purchaseListener,
			ZooScene2 zooState, Runnable onFinished) {
		this(activity, player, paySession, purchaseListener, zooState, 0, onFinished);
	}

	/**
	 * Takes the player, currency sale tracker, purchase manager and zoo view from the activity.
	 */
	public CrossbreedingDialog(final ZooActivity activity, Runnable onFinished) {
		this(activity, activity.getPlayer(), activity.getCurrencySale(), activity.getIapManager(), activity
				.getZooView(), onFinished);
	}

	/**
	 * Builds the purchase-offer text shown when the player cannot afford the child's sell price.
	 */
	private String crossbreedingLabel(AnimalType child, PlayerState player) {
		return PurchaseConfirmation.buildOfferCostMessage(player, "Crossbreeding", child
				.getDisplayName(zooState.getGameGrid()), child.getSellPrice());
	}

	private void bindSelectClick(View v, AnimalSelectionCallback selector) {
		v.setOnClickListener(new SelectionClickListener(this, selector));
	}

	/**
	 * Left parent is chosen, right is not: the right box shows the tap-to-select image.
	 */
	private void showEmptySlot(ImageView left, ImageView right) {
		showAnimalIn(left, leftAnimal);
		right.setImageResource(R.drawable.tap_to_select);
	}

	/**
	 * Both parents are chosen. With a job running, the egg shows the child's thumbnail only once
	 * the job is finished or the child already exists on the game grid, otherwise a question mark,
	 * and the selection boxes are hidden. With no job, the boxes show both parents and the
	 * crossbreed button appears.
	 */
	private void updateSlotViews(ImageView left, ImageView right, View tapToSelect, ImageView egg) {
		if (getCurrentSlot().hasJob()) {
			CountdownTimer job = getCurrentSlot().getJob();
			if (job.isFinished() || activity.getGameGrid().findObjectFor(job.getAnimal()) != null) {
				loadImage(egg, getCurrentSlot().getJob().getAnimal().getThumbnailPath());
			} else {
				egg.setImageResource(R.drawable.question_mark);
			}

			egg.setVisibility(View.VISIBLE);
			tapToSelect.setVisibility(View.GONE);
			egg.setOnClickListener(new SpeedupClickListener(this));
			View placeInZoo = findViewById(R.id.crossbreed_place_in_zoo);
			placeInZoo.setOnClickListener(new PlaceInZooClickListener(this));

			findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.GONE);
			findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.GONE);
		} else {
			showAnimalIn(left, leftAnimal);
			showAnimalIn(right, rightAnimal);
			egg.setVisibility(View.GONE);
			tapToSelect.setVisibility(View.VISIBLE);
		}
	}

	private void showAnimalIn(ImageView target, AnimalType animal) {
		loadImage(target, animal.getThumbnailPath());
	}

	private void loadImage(ImageView target, String drawable) {
		ResourceLoader.getInstance().loadIntoImageView(target, drawable, true);
	}

	/**
	 * Removes the previous timer before adding a new one. This keeps a single EggTimerTask ticking
	 * on the shared Clock even though refresh calls this method on every redraw while a job runs.
	 */
	private void startEggTimer(CountdownTimer egg) {
		TextView timerView = (TextView) findViewById(R.id.crossbreed_egg_timer);
		Clock.getInstance().removeTimer(eggTimer);
		eggTimer = new EggTimerTask(this, timerView, egg);
		eggTimer.start(0);
		Clock.getInstance().addTimer(eggTimer);
		timerView.setVisibility(getCurrentSlot().isJobDone() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Used when the player cannot afford the slot, so the purchase flow is offered instead.
	 */
	private void openUnlockDialog(CurrencyAmount price) {
		PurchaseConfirmation dialog = new PurchaseConfirmation(activity, unlockLabel(price), player, session,
				iapHelper);
		dialog.open();
	}

	private String unlockLabel(CurrencyAmount price) {
		return PurchaseConfirmation.buildOfferCostMessage(player, "Unlocking", "crossbreeding slot", price);
	}

	/**
	 * No parent is chosen yet: the left box invites a tap and the right box is blank.
	 */
	private void clearSelection(ImageView left, ImageView right) {
		left.setImageResource(R.drawable.tap_to_select);
		right.setImageDrawable(null);
	}

	/**
	 * Used when the player can afford the slot; the Yes button runs UnlockSlotConfirm.
	 */
	private void confirmUnlock(CurrencyAmount price) {
		String msg = "Would you like to unlock this crossbreeding slot for " + price.getAmount() + " "
				+ price.getCurrency().names.fourth + "?";
		AlertDialog.Builder builder = new KeyAwareDialogBuilder(getContext()).setMessage(msg);
		builder.setPositiveButton(android.R.string.yes, new UnlockSlotConfirm(this))
				.setNegativeButton(android.R.string.no, null).show();
	}

	private void showPlaceButton() {
		findViewById(R.id.crossbreed_place_in_zoo).setVisibility(View.VISIBLE);
	}

	/**
	 * The crossbreed button and the egg are hidden first, so each of the three branches only needs
	 * to turn on what it shows.
	 */
	private void refreshSelection() {
		ImageView left = (ImageView) findViewById(R.id.left_animal_selection_box);
		ImageView right = (ImageView) findViewById(R.id.right_animal_selection_box);
		View tapToSelect = findViewById(R.id.tap_to_crossbreed);
		ImageView egg = (ImageView) findViewById(R.id.crossbreeding_egg);
		tapToSelect.setVisibility(View.GONE);
		egg.setVisibility(View.GONE);

		if (isLeftEmpty()) {
			clearSelection(left, right);
		} else if (isRightEmpty()) {
			showEmptySlot(left, right);
		} else {
			updateSlotViews(left, right, tapToSelect, egg);
		}
	}

	/**
	 * Expects the current slot to hold a job; the animal is captured now so the Yes handler places
	 * exactly this one.
	 */
	final void confirmPlace() {
		final CountdownTimer job = getCurrentSlot().getJob();
		final AnimalType animal = job.getAnimal();
		AlertDialog.Builder builder = new KeyAwareDialogBuilder(getContext()).setMessage("Do you want to place this "
				+ animal.getName() + " in your zoo?");
		builder.setPositiveButton(android.R.string.yes, new ConfirmPlaceListener(this, animal)).setNegativeButton(
				android.R.string.no, null).show();
	}

	private boolean isRightEmpty() {
		return rightAnimal == null;
	}

	private boolean isLeftEmpty() {
		return leftAnimal == null;
	}

	/**
	 * ExpediteTask runs through GLResourceHelper. It deducts the cost, resets the job and then
	 * posts onEggDone back to the main thread.
	 */
	final void expedite() {
		GLResourceHelper.sharedHelper().perform(new ExpediteTask(this));
	}

	/**
	 * The full expedite cost is scaled through proportion by remaining time over the animal's
	 * feeding time. For example, 15 of 60 minutes left passes the ratio 15/60.
	 */
	final CurrencyAmount speedupCost() {
		CountdownTimer egg = getCurrentSlot().getJob();
		AnimalType type = egg.getAnimal();
		long remaining = egg.getRemainingTime();
		long total = type.getFeedingTimeMillis();

		return type.getExpediteBreedCost().proportion(remaining, total);
	}

	/**
	 * Slot indices 0 to 7 map to the number images one to eight; any other index leaves the image
	 * as it was.
	 */
	private void updateSlotNumber() {
		ImageView number = (ImageView) findViewById(R.id.crossbreeding_slot_number);
		switch (slotIndex) {
		case 0:
			number.setImageResource(R.drawable.one);
			break;
		case 1:
			number.setImageResource(R.drawable.two);
			break;
		case 2:
			number.setImageResource(R.drawable.three);
			break;
		case 3:
			number.setImageResource(R.drawable.four);
			break;
		case 4:
			number.setImageResource(R.drawable.five);
			break;
		case 5:
			number.setImageResource(R.drawable.six);
			break;
		case 6:
			number.setImageResource(R.drawable.seven);
			break;
		case 7:
			number.setImageResource(R.drawable.eight);
			break;
		}
	}

	/**
	 * When the BackButtons feature is off, the button stays in the layout but is invisible and has
	 * no listener.
	 */
	private void setupBackButton() {
		View backButton = findViewById(R.id.crossbreeding_back_button);
		if (Feature.BackButtons.enabled) {
			backButton.setOnClickListener(new BackButtonListener(this));
		} else {
			backButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Restores the parents of a job already in the slot by reverse lookup from its child. Right
	 * must be set after left, because setLeftAnimal clears rightAnimal.
	 */
	private void loadPlan() {
		if (getCurrentSlot().hasJob()) {
			CountdownTimer job = getCurrentSlot().getJob();
			CrossbreedingCombination plan = CrossbreedingRegistry.getInstance().findCombinationByProgeny(
					job.getAnimal());
			setLeftAnimal(plan.getFirstAnimal());
			setRightAnimal(plan.getSecondAnimal());
			startEggTimer(job);
		}
	}

	private void setupCrossbreedButton() {
		findViewById(R.id.tap_to_crossbreed).setOnClickListener(new ConfirmCrossbreedListener(this));
	}

	/**
	 * Called from EggTimerTask and ExpediteDoneRunnable. Removing the timer stops further ticks
	 * before refresh redraws the finished state.
	 */
	final void onEggDone() {
		showPlaceButton();
		((TextView) findViewById(R.id.crossbreed_egg_timer)).setVisibility(View.GONE);
		Clock.getInstance().removeTimer(eggTimer);
		refresh();
	}

	private void setupLeftSelection() {
		bindSelectClick(findViewById(R.id.left_animal_selection_box), new LeftSelectionCallback(this));
	}

	/**
	 * Shown only after a left pick; RightSelectionCallback offers the left animal as the picker's
	 * preselection.
	 */
	final void showRightSelection() {
		View right = findViewById(R.id.right_animal_selection_box);
		right.setVisibility(View.VISIBLE);
		bindSelectClick(right, new RightSelectionCallback(this));
	}

	private void setupLockButton() {
	    findViewById(R.id.crossbreeding_lock).setOnClickListener(new UnlockButtonListener(this));
	}

	/**
	 * The price is that of the next slot to buy.
	 */
	final void onUnlockClicked() {
		CurrencyAmount cost = getSlots().getNextSlotCost();
		if (player.canAffordAmount(cost)) {
			confirmUnlock(cost);
		} else {
			openUnlockDialog(cost);
		}
	}

	private void setupNavButtons() {
		findViewById(R.id.crossbreeding_nav_left).setOnClickListener(new PrevSlotListener(this));
		findViewById(R.id.crossbreeding_nav_right).setOnClickListener(new NextSlotListener(this));
		updateNavButtons();
	}

	/**
	 * Both arrows are hidden first and then shown by bounds. For example, with 3 slots at index 2
	 * only the previous arrow appears, and at index 0 only the next arrow appears.
	 */
	private void updateNavButtons() {
		View next = findViewById(R.id.crossbreeding_nav_right);
		View prev = findViewById(R.id.crossbreeding_nav_left);
		prev.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		if (slotIndex > 0) {
			prev.setVisibility(View.VISIBLE);
		}
		if (slotIndex < getSlots().getSlots().size() - 1) {
			next.setVisibility(View.VISIBLE);
		}
	}

	final void showUnlockedSlot() {
		findViewById(R.id.crossbreeding_lock).setVisibility(View.INVISIBLE);
		findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.VISIBLE);
		findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.VISIBLE);
	}

	private void showLockedSlot() {
		findViewById(R.id.crossbreeding_lock).setVisibility(View.VISIBLE);
		findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.INVISIBLE);
		findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.INVISIBLE);
	}

	/**
	 * Timer and place button are handled first, then lock state, then selection boxes, arrows and
	 * slot number.
	 */
	final void refresh() {
		BreedingSlot slot = getCurrentSlot();
		if (slot.isJobRunning()) {
			startEggTimer(slot.getJob());
		} else if (slot.isJobDone()) {
			showPlaceButton();
		}
		if (slot.isLocked()) {
			showLockedSlot();
		} else {
			showUnlockedSlot();
		}
		refreshSelection();
		updateNavButtons();
		updateSlotNumber();
	}

	/**
	 * The new slot's dialog is shown before this one is dismissed, and the dismissal is posted to
	 * run on the main thread.
	 */
	final void openSlot(int slot) {
		new CrossbreedingDialog(activity, player, session, iapHelper, zooState, slot, onFinished).show();
		ZooActivity.postOnMain(new DismissDialogTask(this));
	}

	/**
	 * Read from the player each call, so it reflects purchases and jobs attached after this dialog
	 * opened.
	 */
	BreedingSlot getCurrentSlot() {
		return player.getCrossbreedingSlots().getSlot(slotIndex);
	}

	/**
	 * A NullPointerException while building the prompt closes the dialog and is reported as a
	 * continuable error, including the child animal when it is known. The parents appear in the
	 * message through their string form.
	 */
	void confirmSpeedup() {
		AnimalType jobType = null;
		try {
			jobType = getCurrentSlot().getJob().getAnimal();
			AlertDialog.Builder builder = new KeyAwareDialogBuilder(getContext())
				.setMessage(
							"Instantly finish cross breeding " + leftAnimal + " with " + rightAnimal + " to produce a "
									+ jobType.getDisplayName(zooState.getGameGrid()) + " for " + speedupCost() + "?");
			builder.setPositiveButton(android.R.string.yes, new SpeedupConfirmListener(this))
					.setNegativeButton(android.R.string.no, null).show();
		} catch (NullPointerException e) {
			dismiss();
			ErrorReporter.report(new ContinuableException("something blowed up in the offer to expedite crossbreeding button; child=" + jobType, e));
		}
	}

	public CrossbreedingSlotCosts getSlots() {
		return player.getCrossbreedingSlots();
	}

	public int getSlotIndex() {
		return slotIndex;
	}

	/**
	 * The scene's close action runs before PlaceAnimalAction visits the animal; onFinished is
	 * passed on to that visit.
	 */
	final void placeAnimal(AnimalType animal) {
		zooState.runCloseAction();
		new PlaceAnimalAction(this, zooState).visit(activity, animal, null, this, onFinished);
	}

	/**
	 * Clearing rightAnimal means a new left choice always restarts the pair.
	 */
	final void setLeftAnimal(AnimalType leftAnimal2) {
		leftAnimal = leftAnimal2;
		rightAnimal = null;
		refresh();
	}

	final void setRightAnimal(AnimalType rightAnimal2) {
		rightAnimal = rightAnimal2;
		refresh();
	}

	/**
	 * Listeners are bound before loadPlan restores picks from an existing job, and the final
	 * refresh draws the slot even when there is no job.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupBackButton();
		setupLockButton();
		setupNavButtons();
		setupCrossbreedButton();
		setupLeftSelection();

		loadPlan();
		refresh();
	}

	/**
	 * Stops the egg timer so it no longer updates the views of a dialog that is not visible.
	 */
	@Override
	public void onStop() {
	    super.onStop();
	    Clock.getInstance().removeTimer(eggTimer);
	}

	/**
	 * The job is attached and the price deducted before refresh, so refresh sees a running job and
	 * starts the egg timer. A nest notification is then scheduled for this slot.
	 */
	protected void tryCrossbreed(AnimalType child) {
		final CurrencyAmount price = child.getSellPrice();
		if (player.canAffordAmount(price)) {
			getCurrentSlot().attachJob(new CountdownTimer(child));
			player.deductAmount(price);
			Analytics.getInstance().recordCrossbreed(child.getName(), price);
			refresh();
	        DelayedNotificationAlarm.scheduleNestAlarm(getContext(), getCurrentSlot(), getSlotIndex());
		} else {
			new PurchaseConfirmation(activity, crossbreedingLabel(child, player), player, session, activity
					.getIapManager()).open();
		}
	}

	/**
	 * The single tick task registered with Clock for this dialog; null until startEggTimer first
	 * runs.
	 */
	private CountdownTimer2 eggTimer;
	final PurchaseListener iapHelper;
	final ZooActivity activity;
	final PlayerState player;
	TimedBoostTracker session;
	/**
	 * Current parent picks; null means not chosen yet.
	 */
	AnimalType leftAnimal;
	AnimalType rightAnimal;
	final ZooScene2 zooState;
	/**
	 * Position of this dialog's slot in the player's crossbreeding slot list.
	 */
	final int slotIndex;
    /**
     * Run after the picker finishes and passed on to placement; it may be null.
     */
    final Runnable onFinished;
}
