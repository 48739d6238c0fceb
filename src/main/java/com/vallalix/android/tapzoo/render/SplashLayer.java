/*
 * Black full-screen color layer that holds three wallpaper layers. Each show/hide pair toggles one
 * wallpaper together with this whole layer's visibility. Hiding any one wallpaper therefore hides
 * every wallpaper still showing.
 */
package com.vallalix.android.tapzoo.render;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor4B;

/**
 * For showing the wallpapers full screen on a black background.
 * 
 */
public class SplashLayer extends CCColorLayer {

  /**
   * Fully qualified because the wallpaper class has the same simple name as this one.
   */
  private com.vallalix.android.tapzoo.SplashLayer loadingWallpaper, defaultWallpaper, loadingLandWallpaper;
  
  public SplashLayer() {
    super(ccColor4B.ccc4(0, 0, 0, 255));
    // The third arguments rise from 998 to 1000, in the order loading, default, new land.
    loadingWallpaper = new com.vallalix.android.tapzoo.SplashLayer(
        "Wallpapers/loadingWallpaper.png",
        "Wallpapers/connectingServerText.png",
        1000 - 2);
    defaultWallpaper = new com.vallalix.android.tapzoo.SplashLayer(
        "Wallpapers/Default.png",
        null,
        1000 - 1);
    loadingLandWallpaper = new com.vallalix.android.tapzoo.SplashLayer(
        "Wallpapers/loading_new_land.png",
        null,
        1000);
    addChild(loadingWallpaper);
    addChild(defaultWallpaper);
    addChild(loadingLandWallpaper);
  }
  
  /**
   * Default wallpaper
   */
  public void showDefaultWallpaper() {
    defaultWallpaper.show();
    setVisible(true);
  }
  
  public void hideDefaultWallpaper() {
    defaultWallpaper.hide();
    // Hides the whole layer, not just the default wallpaper.
    setVisible(false);
  }
  
  /**
   * Moves this layer from its current parent to the given one.
   * 
   * @param parent The layer or scene.
   */
  public void attachTo(CCNode parent) {
    if (getParent() != null) {
      // A cleanup flag of false lets the layer keep its scheduled actions across the move.
      getParent().removeChild(this, false);
    }
    // Added at z 1000 with tag SPLASH_LAYER_TAG's ordinal, which is 0.
    parent.addChild(this, 1000, SpriteTag.SPLASH_LAYER_TAG.ordinal());
  }
  
  /**
   * Loading wallpaper
   */
  public void showLoadingWallpaper() {
    loadingWallpaper.show();
    setVisible(true);
  }
  
  public void hideLoadingWallpaper() {
    loadingWallpaper.hide();
    setVisible(false);
  }

  /**
   * Loading wallpaper for new land
   */
  public void showLoadingLandWallpaper() {
    loadingLandWallpaper.show();
    setVisible(true);
  }
  
  public void hideLoadingLandWallpaper() {
    loadingLandWallpaper.hide();
    setVisible(false);
  }
}
