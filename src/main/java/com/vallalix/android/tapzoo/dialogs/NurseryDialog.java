/*
 * Full-screen nursery that shows the player's breeding slots on two shelves and drives breeding,
 * instant finish, harvesting, slot unlocking and hatch notifications. onStart calls refreshSlots,
 * which renders each slot as locked, breeding or empty by rebuilding its frame with
 * setupSlotLayout. The slot click listeners then call back into this class. Each breeding slot
 * registers a HatchTimer with the shared Clock, and onStop removes them all. The busy flag is
 * shared with the instant-finish listeners so only one confirmation prompt is open at a time.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ResultCallback;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CountdownTimer;
import com.vallalix.android.tapzoo.model.CountdownTimer2;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimeListener;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.notification.NotificationTemplate;
import com.vallalix.android.tapzoo.notification.NotificationTemplates;
import com.vallalix.android.tapzoo.render.ZooScene2;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class NurseryDialog extends ClosableDialog {
    LinearLayout shelfTop;
    LinearLayout shelfBottom;
    TextView infoText;
    /**
     * Every HatchTimer this dialog has registered with the Clock, kept so onStop can unregister
     * them.
     */
    private List<TimeListener> hatchTimers = new ArrayList<TimeListener>();
    boolean busy = false; // set while the instant-finish prompt is open,
                          // so it is not opened twice

    TimedBoostTracker breedingState;
    private final Runnable onHarvest;
    /**
     * activity, player and purchases are package-visible because the slot and prompt listeners in
     * this package read them directly.
     */
    ZooActivity activity;
    PlayerState player;
    private GameGrid gameGrid;
    PurchaseListener purchases;
    private ZooScene2 nurseryPrefs;

    private final AchievementManager access;

    public NurseryDialog(ZooActivity activity, PlayerState player,
            GameGrid gameGrid, TimedBoostTracker breedingState,
            PurchaseListener purchases, ZooScene2 prefs,
            AchievementManager access, Runnable onHarvest) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.breedingState = breedingState;
        this.onHarvest = onHarvest;
        this.activity = activity;
        this.player = player;
        this.gameGrid = gameGrid;
        this.purchases = purchases;
        this.nurseryPrefs = prefs;
        this.access = access;
    }

    /**
     * Convenience constructor that takes every dependency from the activity. The currency sale
     * tracker serves as breedingState and the zoo view as nurseryPrefs.
     */
    public NurseryDialog(final ZooActivity activity, final Runnable onHarvest) {
        this(activity, activity.getPlayer(), activity.getGameGrid(), activity
                .getCurrencySale(), activity.getIapManager(), activity
                .getZooView(), activity.getAchievements(), onHarvest);
    }

    /**
     * Rebuilds a slot frame with a fixed child order that callers rely on: index 0 is the nest
     * image, 1 the countdown text, and 2 the hidden placeinzoo image that HatchTimer reveals when
     * the job finishes.
     */
    private void setupSlotLayout(FrameLayout slot) {
        slot.removeAllViews();
        ImageView img = new ImageView(getContext());
        slot.addView(img, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        TextView timerText = new TextView(getContext());
        timerText.setTypeface(Typeface.create("helvetica", Typeface.BOLD));
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        timerText.setPadding(30, 10, 0, 0);
        timerText.setTextColor(Color.WHITE);
        slot.addView(timerText, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        img = new ImageView(getContext());
        img.setPadding(0, 0, 0, 10);
        img.setScaleType(ScaleType.FIT_CENTER);
        img.setMaxWidth(120);
        img.setAdjustViewBounds(true);
        img.setImageResource(R.drawable.placeinzoo);
        img.setVisibility(ImageView.INVISIBLE);
        slot.addView(img, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL));
        updateInfoText();
    }

    /**
     * Opens the yes/no instant-finish prompt unless one is already open; the yes, no and cancel
     * listeners each clear busy again.
     */
    void confirmInstantFinish(BreedingSlot slot) {
        // The price shown in the prompt is computed now; ConfirmInstantFinishListener recomputes
        // it when the player says yes.
        CurrencyAmount finishCost = getFinishCost(slot);
        if (!busy) {
            busy = true;
            new KeyAwareDialogBuilder(getContext())
                    .setMessage(
                            "Instantly finish breeding this "
                                    + slot.getJob().getAnimal().getName()
                                    + " for " + finishCost.toString() + "?")
                    .setPositiveButton(
                            android.R.string.yes,
                            new ConfirmInstantFinishListener(
                                    NurseryDialog.this, slot))
                    .setNegativeButton(android.R.string.no,
                            new CancelInstantFinishListener(NurseryDialog.this))
                    .setOnCancelListener(new NurseryCancelListener(this))
                    .show();
        }
    }

    private void showEmptySlot(BreedingSlot slot, FrameLayout parent) {
        setupSlotLayout(parent);
        ImageView iv = (ImageView) parent.getChildAt(0);
        iv.setImageResource(R.drawable.emptynest2);
        iv.setOnClickListener(new EmptySlotClickListener(this, parent, slot));
    }

    private void showLockedSlot(BreedingSlot slot, FrameLayout parent,
            int offset) {
        setupSlotLayout(parent);
        ImageView iv = (ImageView) parent.getChildAt(0);
        iv.setImageResource(R.drawable.locknest2);
        iv.setOnClickListener(new LockedSlotClickListener(this, slot, offset));
    }

    @SuppressWarnings("boxing")
    void showBreedingSlot(BreedingSlot slot, FrameLayout parent, AnimalType at) {
        setupSlotLayout(parent);
        TextView timerText = (TextView) parent.getChildAt(1);
        timerText.setVisibility(TextView.VISIBLE);
        // A slot without a job gets a new countdown for the given type, so this serves both a
        // freshly picked animal and a job already running.
        if (!slot.hasJob()) {
            slot.attachJob(new CountdownTimer(at));
        }
        CountdownTimer cTimer = slot.getJob();
        timerText.setText(TimeFormat.formatClock(cTimer.getRemainingTime()
                / 1000));
        ImageView iv = (ImageView) parent.getChildAt(0);
        iv.setImageResource(R.drawable.eggnest2);
        updateInfoText();
        // Each call creates and registers a new timer. It is recorded in hatchTimers so onStop can
        // remove it from the Clock.
        CountdownTimer2 tl = new HatchTimer(this, slot, timerText, parent);
        hatchTimers.add(tl);
        tl.start(0);
        Clock.getInstance().addListener(tl);
        // Rescheduling here puts a newly started job into the pending hatch alarm.
        scheduleHatchNotifications();
        iv.setOnClickListener(new SlotClickListener(this, slot));
    }

    void showPicker(ResultCallback cb) {
        ZooPickerDialog picker = new ZooPickerDialog(activity, cb, player,
                gameGrid, breedingState, purchases, nurseryPrefs, access,
                PurchasableListDialog.EMPTY_ACTION, null);
        picker.getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        picker.show();
    }

    /**
     * The animal's expedite cost is scaled by proportion using the remaining time and the full
     * feeding time, so the price depends on how much of the feeding time is still left.
     */
    final CurrencyAmount getFinishCost(BreedingSlot slot) {
        CountdownTimer cTimer = slot.getJob();
        AnimalType animal = cTimer.getAnimal();

        long remainingTime = cTimer.getRemainingTime();
        long totalFeedTime = animal.getFeedingTimeMillis();

        CurrencyAmount finishCost = animal.getExpediteBreedCost().proportion(
                remainingTime, totalFeedTime);
        return finishCost;
    }

    /**
     * On success, the animal goes into its cage, experience is granted, the slot is freed, and the
     * harvest and close actions run before the dialog closes. With no cage for the type, only a
     * continuable error is reported, and the slot keeps its job and the dialog stays open.
     */
    final void harvestEgg(BreedingSlot slot) {
        AnimalType animal = slot.getJob().getAnimal();
        AnimalCage cage = gameGrid.getAnimalCage(animal);
        if (cage == null) {
            String mess = "Could not harvest egg for a " + animal
                    + " because there was no cage.";
            ErrorReporter
                    .report(new ContinuableException(mess));
        } else {
            cage.addAnimal();
            player.addExperience(animal.getExperience());
            slot.detachJob();
            onHarvest.run();
            nurseryPrefs.runCloseAction();
            dismiss();
        }
    }

    /**
     * Builds the purchase-offer text shown when the player cannot afford the next slot unlock.
     */
    final String getUnlockMessage(CurrencyAmount slot) {
        return PurchaseConfirmation.buildOfferCostMessage(player, "Unlocking",
                "breeding slot", slot);
    }

    final void refreshSlots() {
        List<BreedingSlot> slots = player.getBreedingSlots().getSlots();
        for (int i = 0; i < slots.size(); i++) {
            BreedingSlot curSlot = slots.get(i);
            // Slot i goes in column i % 4 of its shelf; for example, slot 5 is the second frame on
            // the bottom shelf.
            LinearLayout rowForSlot = getShelfForSlot(i);
            FrameLayout slot = (FrameLayout) rowForSlot.getChildAt(i % 4);
            slot.removeAllViews();

            // Locked is checked before job state, and the slot index is passed on so the unlock
            // can later be logged by position.
            if (curSlot.isLocked()) {
                showLockedSlot(curSlot, slot, i);
            } else if (curSlot.hasJob()) {
                showBreedingSlot(curSlot, slot, curSlot.getJob().getAnimal());
            } else {
                showEmptySlot(curSlot, slot);
            }
        }
    }

    /**
     * With pending jobs, a single breeding-finished alarm is scheduled that carries one line per
     * slot. With none, the existing alarm is cancelled through a PendingIntent rebuilt for the
     * same action.
     */
    final void scheduleHatchNotifications() {
        List<BreedingSlot> pendingSlots = player.getBreedingSlots()
                .getActiveSlotsSorted();

        if (pendingSlots.size() > 0) {
            ArrayList<String> pendingSlotInfo = new ArrayList<String>();
            for (BreedingSlot currentSlot : pendingSlots) {
                CountdownTimer currentJob = currentSlot.getJob();
                NotificationTemplate template = NotificationTemplates
                        .getInstance().getTemplate("Breeding-finished");
                // Each entry is the remaining milliseconds, the title made with the lower-cased
                // animal name, and the template text, joined by tabs.
                pendingSlotInfo.add(String.format("%d\t%s\t%s",
                        currentJob.getRemainingTime(),
                        template.formatTitle(currentJob.getAnimal().getName()
                                .toLowerCase()),
                        template.formatText()));
            }
            DelayedNotificationAlarm.scheduleBreedingFinished(
                    activity.getApplicationContext(), pendingSlotInfo);
        } else {
            Intent intent = new Intent(activity.getApplicationContext(),
                    DelayedNotificationAlarm.class);
            intent.setAction(NotificationAction.BREEDING_FINISHED_ACTION
                    .getName());
            // AlarmManager.cancel only removes alarms whose intent matches this one by component
            // and action, so these must agree with how the alarm was scheduled.
            PendingIntent sender = PendingIntent.getBroadcast(
                    activity.getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) (activity
                    .getSystemService("alarm"));
            am.cancel(sender);
        }
    }

    /**
     * Starts from the empty message and walks the slots. Any finished job wins at once with the
     * hatched text; otherwise any running job sets the unhatched text. For example, slots
     * [running, done] end as hatched and [running, empty] as unhatched.
     */
    final void updateInfoText() {
        infoText.setText(R.string.nursery_info_empty);
        List<BreedingSlot> slots = player.getBreedingSlots().getSlots();
        for (BreedingSlot s : slots) {
            if (s.isJobDone()) {
                infoText.setText(R.string.nursery_info_hatched);
                break;
            }
            if (s.hasJob()) {
                infoText.setText(R.string.nursery_info_unhatched);
            }
        }
    }

    LinearLayout getShelfForSlot(int slot) {
        // Indices 0 to 3 map to the top shelf and every higher index to the bottom shelf.
        return slot < 4 ? shelfTop : shelfBottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nursery_dialog);
        shelfTop = (LinearLayout) findViewById(R.id.nursery_shelf1);
        shelfBottom = (LinearLayout) findViewById(R.id.nursery_shelf2);
        View backButton = findViewById(R.id.nursery_back_button);
        // With the feature off, the back button stays in the layout but is invisible, so it still
        // takes up its space.
        if (Feature.BackButtons.enabled) {
            backButton.setOnClickListener(new BackButtonListener3(this));
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
        infoText = (TextView) findViewById(R.id.nursery_info_text);
    }

    @Override
    protected void onStart() {
        // Slots are re-rendered every time the dialog starts, so the screen reflects jobs that
        // progressed while it was hidden.
        refreshSlots();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering each timer stops the Clock from updating views of a stopped dialog.
        for (TimeListener tl : hatchTimers) {
            Clock.getInstance().removeListener(tl);
        }
    }
}
