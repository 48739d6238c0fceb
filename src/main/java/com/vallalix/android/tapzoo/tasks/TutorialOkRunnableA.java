package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.dialogs.TutorialLayer;

/**
 * Action to perform when the ok button is pressed after the tutorial dialog
 * appears.
 */
class TutorialOkRunnableA implements Runnable {
   final TutorialController owner;

   /** @param tutorialDialog the dialog to hide. */
   TutorialOkRunnableA(TutorialController controller,
         TutorialLayer tutorialDialog) {
      owner = controller;
      dialog = tutorialDialog;
   }

   /** {@inheritDoc} */
   @Override
   public void run() {
      // The button is hidden first so a second tap cannot fire before the state changes.
      dialog.hideOkButton();
      owner.onOkClicked();
   }

   final TutorialLayer dialog;
}
