package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.dialogs.TutorialLayer;

/**
 * Action to perform when the ok button is pressed after the tutorial dialog
 * appears.
 */
class TutorialOkRunnableB implements Runnable {
   final TutorialController owner;

   /** @param tutorialDialog the dialog to hide. */
   TutorialOkRunnableB(TutorialController controller,
         TutorialLayer tutorialDialog) {
      owner = controller;
      dialog = tutorialDialog;
   }

   /** {@inheritDoc} */
   @Override
   public void run() {
      // Same as the A variant: hides the button, then reports the OK click.
      dialog.hideOkButton();
      owner.onOkClicked();
   }

   final TutorialLayer dialog;
}
