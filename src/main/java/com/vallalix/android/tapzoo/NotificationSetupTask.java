/*
 * A GL resource task that initialises the zoo view and then defers the notification using the
 * notifications and tag stored at construction.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.notification.AndroidNotifications;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class NotificationSetupTask implements GLResourceHelper.GLResourceTask {

  final ZooActivity zooActivity;
  final AndroidNotifications notifications;
  final String notificationTag;

  NotificationSetupTask(ZooActivity activity,
          AndroidNotifications notifications, String notificationTag) {
    this.zooActivity = activity;
    this.notifications = notifications;
    this.notificationTag = notificationTag;
  }

  @Override
  public void perform(GL10 gl) {
    zooActivity.initZooView();
    zooActivity.deferNotification(notifications, notificationTag);
  }
}
