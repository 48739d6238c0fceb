/*
 * Builds a fresh AboutDialog on each execute, reaching the activity through the button action's
 * menu, and shows it.
 */
package com.vallalix.android.tapzoo;

class AboutDialogTask extends ShutdownGuardRunnable {
  final AboutButtonAction parent;
  
  AboutDialogTask(AboutButtonAction parent, ZooActivity activity) {
    super(activity);
    this.parent = parent;
  }
  
  @Override
  public void execute() {
    new AboutDialog(parent.parent.activity).show();
  }
}
