/*
 * Wraps Heyzap SDK set-up for a ZooActivity: loading runs only when the HEYZAP feature flag is on,
 * while check-in is called regardless of that flag.
 */
package com.vallalix.android.tapzoo.tasks;

import com.heyzap.sdk.HeyzapLib;
import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.Logger;

public class HeyzapHelper {

   /**
    * @param activity
    *           activity in which to load Heyzap
    */
   public static void loadHeyzap(final ZooActivity activity) {
      if (Feature.HEYZAP.enabled) {
         // Any exception from setting flags or loading is logged and swallowed, so the activity
         // carries on without Heyzap.
         try {
            int heyzapFlags = 1 << 23;
            HeyzapLib.setFlags(heyzapFlags);
            HeyzapLib.load(activity);
         } catch (Exception e) {
            Logger.logError("HeyzapLib.load", e.getMessage(), e);
         }
      }
   }

   public static void checkIn(final ZooActivity activity) {
      HeyzapLib.checkin(activity);
   }
}
