// Stand-in for Google Cloud to Device Messaging (com.google.android.c2dm), written from the game's calls.
// Receives the push service's RECEIVE and REGISTRATION broadcasts and hands them to this app's
// C2DMBaseReceiver service (the service that declares the same action in the manifest).
package com.google.android.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2DMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setPackage(context.getPackageName());
        context.startService(service);
    }
}
