/*
 * Watches external storage and shows a dialog offering to exit when that storage is unavailable.
 * onCreate checks the mount state at once, then registers for
 * ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE. onDestroy unregisters, and the registered flag pairs
 * the two calls.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.vallalix.android.tapzoo.dialogs.KeyAwareDialogBuilder;
import com.vallalix.android.tapzoo.util.Logger;

public class SDcardMonitor extends BroadcastReceiver {
  Activity activity;
  boolean registered;
  
	public SDcardMonitor (Activity parentActivity){
		activity = parentActivity;
		registered = false;
	}
	
	public void showSdCardDialog(){
	  new KeyAwareDialogBuilder(activity)
	  .setMessage("Your SD card has become unavailable. Please make your SD card available and restart Tap Zoo.")
      .setPositiveButton("Exit Game", new SdCardCancelAdapter(this))
      .setOnCancelListener(new SdCardCancelListener(this)).show();
	}
	
	public boolean isSdCardMounted() {
	  // Only MEDIA_MOUNTED counts as available; a read-only mount reports MEDIA_MOUNTED_READ_ONLY
	  // and so shows the dialog.
	  return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public void onCreate() {
	  if (!isSdCardMounted()) {
  		showSdCardDialog();
	  }
  	activity.registerReceiver(this, new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE));
  	registered = true;
	}
	
	public void onDestroy() {
	  // The flag makes a second onDestroy, or one without a prior onCreate, skip
	  // unregisterReceiver, which throws for a receiver that is not registered.
	  if (registered) {
  	  activity.unregisterReceiver(this);
  	  registered = false;
	  }
	}

    /*Show Dialog When sdcard is unmounted*/
	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.logErrorMessage("SDcardMonitor", "received: " + intent.getAction() + "\n\n\n\n\n\n\n\n\n\n");
	  // Every matching broadcast shows the dialog; the intent's contents are only logged.
	  showSdCardDialog();
	}
}
