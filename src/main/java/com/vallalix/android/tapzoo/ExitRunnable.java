/*
 * Ends the whole process with exit status 0 when run.
 */
package com.vallalix.android.tapzoo;

class ExitRunnable implements Runnable {
  ExitRunnable(ZooActivity zooActivity) {
    this.zooActivity = zooActivity;
  }

  @Override
  public void run() {
    System.exit(0);
  }

  final ZooActivity zooActivity;
}
