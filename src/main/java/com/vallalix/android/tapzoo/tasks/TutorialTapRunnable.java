/*
 * TutorialController installs this as the HUD icon tap callback; each run reports a gorilla tap to
 * the tutorial helper reached through the activity's overlay.
 */
package com.vallalix.android.tapzoo.tasks;

import com.vallalix.android.tapzoo.ZooActivity;

class TutorialTapRunnable implements Runnable {
   final TutorialController owner;

   TutorialTapRunnable(TutorialController controller, ZooActivity act) {
      owner = controller;
      activity = act;
   }

   final ZooActivity activity;

   @Override
   public void run() {
      activity.getOverlay().getTutorialHelper().onGorillaTapped();
   }

}
