package com.vallalix.android.tapzoo.model;

import java.util.List;

/**
* Objects decendts of this guy will be able to provide a list of asset
* names associated with them.
*/
public interface AssetNameProvider {
  /**
   * Names of image assets tied to this object.
   */
  public List<String> getAssetNames();
}
