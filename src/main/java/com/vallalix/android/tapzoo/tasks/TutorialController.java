package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.RemindersDialog;
import com.vallalix.android.tapzoo.dialogs.TutorialLayer;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBuilding;

public class TutorialController implements Observer {
   public boolean dialogShown = false;

   /**
    * Create a new object to control the tutorial.
    *
    * @param activity
    *           the activity this calls back to
    */
   public TutorialController(ZooActivity activity) {
      this.activity = activity;
      // The tap action reaches the controller through the activity overlay, not through this
      // instance.
      activity.getHud().setIconTapCallback(
            new TutorialTapRunnable(this, activity));
   }

   /**
    * marks the given step as completed and provides feedback to the user.
    *
    * @param event
    *           the step to fire
    */
   private void fireEvent(GameEvent event) {
      getTutorialState().markCompleted(event);
      // Every fired event may make the tutorial gorilla ready at once if harvesting is the next
      // step.
      resetGorillaHarvest();
   }

   /** updates the dialog for a new game. */
   private void showWelcome() {
      getDialog().setText(
               "Welcome to Tap Zoo! Build\n"
                        + "your zoo by getting animals and\n"
                        + "decorations and collecting\n" + "money from them.");
      TutorialLayer dialog = getDialog();
      dialog.showOkButton();
      // Runnable A and B both do the same thing; the second OK press counts as a different event.
      dialog.onOk(new TutorialOkRunnableA(this, dialog));
   }

   /**
    * Updates the dialog text.
    */
   private void showBuyGorilla() {
      getDialog().setText(
               "Buy a Gorilla by tapping the\n"
                        + "menu button in the lower-right\n"
                        + "corner and selecting Animals.");
   }

   /** @return the dialog for the Tutorial */
   private TutorialLayer getDialog() {
      return activity.getZooView().getTutorialLayer();
   }

   /**
    * Updates the dialog text.
    */
   private void showPlaceGorilla() {
      getDialog().setText(
               "Place the Gorilla on the map by\n"
                        + "dragging your finger on the\n"
                        + "map. Double-tap when you\n"
                        + "have it in the right position.");
   }

   /**
    * Updates the dialog text.
    */
   private void showBuyAnother() {
      getDialog().setText(
               "Buy another Gorilla to put in the\n" + "same pen.");
   }

   /**
    * Updates the dialog text.
    */
   private void showNursery() {
      getDialog().setText(
               "Now that you have two Gorillas,\n"
                        + "you can breed more from the\n"
                        + "Nursery, in the main menu. Tap\n"
                        + "the button in the lower-right,\n"
                        + "and select Nursery.");
   }

   /**
    * Updates the dialog text.
    */
   private void showNeighbor() {
      getDialog().setText(
               "Visit your neighbor by selecting\n" + "Neighbor from the menu.");
   }

   /**
    * Updates the dialog text.
    */
   private void showNeighborDone() {
      getDialog().setText(
               "Look around your neighbor's\n"
                        + "zoo by dragging the map with\n"
                        + "your finger. Tap the button in\n"
                        + "the lower-right when you are\n" + "done.");
   }

   /**
    * Updates the dialog text.
    */
   private void showCollectCoin() {
      getDialog().setText(
               "Tap on a gold coin over an\n" + "animal to collect Zoo Revenue\n"
                        + "from it.");
   }

   /**
    * Updates the dialog text.
    */
   private void showRevenueTime() {
      getDialog().setText(
               "Tap on an animal to see how\n"
                        + "much time is left until you can\n"
                        + "collect revenue from it.");
   }

   /**
    * Updates the dialog text.
    */
   private void showVisitors() {
      getDialog().setText(
               "More visitors will come to your\n"
                        + "zoo if you have more animals,\n"
                        + "and your animals make money\n" + "over time.");
      TutorialLayer dialog = getDialog();
      dialog.showOkButton();
      dialog.onOk(new TutorialOkRunnableB(this, dialog));
   }

   /**
    * The player has harvested an animal. If the animal is our tutorial gorilla,
    * then fire off the indicated event
    *
    * @param animal
    *           the harvested animal
    */
   public void onGorillaHarvested(TimedBuilding animal) {
      if (animal.isAnimalCage()) {
         AnimalCage cage = (AnimalCage) animal;
         // The gorilla type is fetched by name each time; the comparison uses equals so any
         // instance of that type matches.
         if (cage.getAnimalType().equals(
                  AnimalTypeFactory.getInstance().getAnimalType(
                           "Gorilla", false))) {
            fireEvent(GameEvent.GORILLA_WAS_HARVESTED);
         }
      }
   }

   /** {@inheritDoc} */
   @Override
   public void onChanged() {
      // The tutorial layer does not exist before the view is built; observer calls before then are
      // ignored.
      if (getDialog() == null) {
         // Too early to do anything
         return;
      }
      if (getTutorialState().hasCompletedAllEarly()) {
         // The reminders dialog shows only once, on the change that ends the early tutorial, not
         // on later changes.
         if (dialogShown) {
            dialogShown = false;
            RemindersDialog.showIfNeeded(activity, true);
         }
         hideDialog();
      } else {
         // While steps remain the dialog is shown again and its text refreshed after each change.
         dialogShown = true;
         showDialog();
         showCurrentStep();
      }
   }

   /**
    * The player is inspecting an animal. If the animal is our tutorial gorilla,
    * then fire off the indicated event
    *
    * @param animal
    *           the inspected animal
    */
   public void onGorillaInspected(TimedBuilding animal) {
      if (animal.isAnimalCage()) {
         AnimalCage cage = (AnimalCage) animal;
         if (cage.getAnimalType().equals(
                  AnimalTypeFactory.getInstance().getAnimalType(
                           "Gorilla", false))) {
            fireEvent(GameEvent.GORILLA_HARVEST_TIME_INSPECTED);
         }
      }
   }

   /**
    * Mark the given step as incomplete.
    *
    * @param event
    *           the step in question
    */
   public void notifyEvent(GameEvent event) {
      getTutorialState().markIncomplete(event);
   }

   /** updates the tutorial dialog based on earned progress. */
   protected void showCurrentStep() {
      // Index 0 and indexes past 10 match no case and leave the dialog text unchanged.
      switch (getTutorialState().getCurrentTaskNumber()) {
      case 1:
         showWelcome();
         return;
      case 2:
         showBuyGorilla();
         return;
      case 3:
         showPlaceGorilla();
         return;
      case 4:
         showBuyAnother();
         return;
      case 5:
         showNursery();
         return;
      case 6:
         showNeighbor();
         return;
      case 7:
         showNeighborDone();
         return;
      case 8:
         showCollectCoin();
         return;
      case 9:
         showRevenueTime();
         return;
      case 10:
         showVisitors();
         return;
      }
   }

   /** @return the object tracking tutorial progress */
   protected PlayerState getTutorialState() {
      return activity.getOverlay().getCachedPlayer();
   }

   /** Hide the tutorial dialog. */
   protected void hideDialog() {
      getDialog().setVisible(false);
   }

   /** Show the tutorial dialog. */
   protected void showDialog() {
      getDialog().setVisible(true);
   }

   /** Called when the user taps ok on a tutorial message. */
   public void onOkClicked() {
      if (getTutorialState().isCompleted(
               GameEvent.TUTORIAL_OK_BUTTON_CLICKED)) {
         // A first press marks the plain event; any later press marks the twice event instead.
         fireEvent(GameEvent.TUTORIAL_OK_BUTTON_CLICKED_TWICE);
      } else {
         fireEvent(GameEvent.TUTORIAL_OK_BUTTON_CLICKED);
      }
   }

   /** action for when the gorilla is selected. */
   public void onGorillaSelectedTap() {
      // Selecting the gorilla also counts as having pressed OK, and hides that button, when OK is
      // still pending.
      if (!getTutorialState().isCompleted(
               GameEvent.TUTORIAL_OK_BUTTON_CLICKED)) {
         getDialog().hideOkButton();
         fireEvent(GameEvent.TUTORIAL_OK_BUTTON_CLICKED);
      }
      if (getTutorialState().isCompleted(GameEvent.GORILLA_WAS_SELECTED)) {
         fireEvent(GameEvent.GORILLA_WAS_SELECTED_TWICE);
      } else {
         fireEvent(GameEvent.GORILLA_WAS_SELECTED);
      }
   }

   /** action for when a gorilla is placed. */
   public void onGorillaPlaced() {
      fireEvent(GameEvent.GORILLA_WAS_PLACED);
   }

   /** action for when a gorilla is bred. */
   public void onGorillaBred() {
      fireEvent(GameEvent.GORILLA_WAS_BRED);
      // Without the neighbor feature both neighbor steps are marked done straight away, so the
      // tutorial does not stall.
      if (!Feature.Neighbor.enabled) {
         // Skip the neighbor step if neighbor is unavailable.
         onNeighborVisited(); // Fire the visited neighbor event
         onReturnedHome();
      }
   }

   /** action for when the neighbor is visited. */
   public void onNeighborVisited() {
      fireEvent(GameEvent.NEIGHBOR_WAS_VISITED);
   }

   /** action for when the player returns home. */
   public void onReturnedHome() {
      fireEvent(GameEvent.RETURNED_HOME);
   }

   /** Make the tutorial gorilla ready for harvest right away. */
   protected void resetGorillaHarvest() {
      // Only while harvesting is the next step is the waiting timer zeroed, so the player can
      // collect at once.
      if (getTutorialState().getFirstIncomplete() == GameEvent.GORILLA_WAS_HARVESTED) {
         AnimalType gorilla = AnimalTypeFactory.getInstance()
                  .getAnimalType("Gorilla", false);
         AnimalCage cage = activity.getGameGrid().findAnimalCage(gorilla);
         if (cage != null && !cage.isReady()) {
            cage.setStartTime(Clock.getTimeInMillis() - cage.getDurationMillis());
         }
      }
   }

   /**
    * Updates the state as a result of tapping on the gorilla.
    */
   public void onGorillaTapped() {
      // Tapping while placement is pending marks selection incomplete again, so that step
      // reappears.
      if (getTutorialState().getFirstIncomplete() == GameEvent.GORILLA_WAS_PLACED) {
         notifyEvent(GameEvent.GORILLA_WAS_SELECTED);
      }
   }

   /** Activate the tutorial. */
   public void start() {
      PlayerState state = getTutorialState();
      state.addObserver(this);
      // A session that stopped on the return-home step is marked home at once, since the player
      // starts at home.
      if (state.getFirstIncomplete() == GameEvent.RETURNED_HOME) {
         onReturnedHome();
      }
      // Refreshes the dialog straight away rather than waiting for the first state change.
      onChanged();
   }

   /** deactivates the tutorial. */
   public void stop() {
      getTutorialState().removeObserver(this);
   }

   private ZooActivity activity;
}
