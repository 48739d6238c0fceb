package com.vallalix.android.tapzoo;

import android.app.Application;

import com.vallalix.android.tapzoo.iap.PurchaseListener;

/*
 * Objects corresponding to this class are the only application object and will
 * only be created once and destroyed once per game session. These do not imply
 * activity instances which will be created and destroyed several times within
 * a game session.
 */
public class TapZooApplication extends Application {

  /**
   * Held on the application object so it outlives activity instances that are recreated within one
   * session.
   */
  private PurchaseListener purchaseManager;
  
  public PurchaseListener getPurchaseManager() {
    return purchaseManager;
  }
  
  public void setPurchaseManager(PurchaseListener purchaseManager) {
    this.purchaseManager = purchaseManager;
  }
}
