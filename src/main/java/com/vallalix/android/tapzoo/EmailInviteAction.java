/*
 * Touch action for the email sprite that opens the invite chooser through
 * SecondaryMenuLayer.showEmailInvite.
 */
package com.vallalix.android.tapzoo;

class EmailInviteAction implements Runnable {
  final SecondaryMenuLayer parent;
  EmailInviteAction(SecondaryMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void run() {
    parent.showEmailInvite();
  }
}
