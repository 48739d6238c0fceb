/*
 * Describes a kind of building: build time, the coins and experience it yields, and the sprite
 * sheet and frame images used to draw it. Frame names and asset names are derived from the sheet
 * name, the image count and the frame base name; subclasses supply that base name and whether the
 * building is reversible.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.List;

public abstract class BuildingSpec extends AnimalItem {
  private final int buildMinutes;
  private final int coinYield;
  private final int xpYield;
  private final String sheetName;
  private final int imageCount;

  public BuildingSpec(final String name, final int requiredLevel, final int experienceReward,
      final String imageName, final CurrencyAmount price, final int height, final int width,
      final int buildMinutes, final int coinYield, final int xpYield, final String sheet,
      final int imageCount, final int capacity, final CurrencyAmount sellPrice,
      final GridObjectType buildingCategory) {
    // The last price is what a building sells for, so getPrice always gives it.
    super(name, requiredLevel, experienceReward, imageName, price, height, width, capacity,
        sellPrice, true, buildingCategory);
    this.buildMinutes = buildMinutes;
    this.coinYield = coinYield;
    this.xpYield = xpYield;
    this.sheetName = sheet;
    this.imageCount = imageCount;
  }
  
  private int getTiamatIndex() {
    // The name "Tiamat" gives 1 and any other name gives 0; the value is passed as the last
    // argument to buildFileNames.
    return this.getName().equals("Tiamat") ? 1 : 0;
  }
  
  /**
   * The image count is passed as the last zero-based index, so 1 image becomes index 0.
   */
  public List<String> getFrameNames() {
    return ResourceLoader.getInstance().buildFileNames(getFrameBaseName(),
        this.getImageCount() - 1,
        "-",
        getTiamatIndex());
  }
  
  @Override
  public String getSheetName() {
    return sheetName;
  } 
  
  public abstract boolean isReversible();
  
  @Override
  public List<String> getAssetNames() {
    List<String> plusSheetForAtlas = super.getAssetNames();
    // Sheet assets are added only for a non-empty sheet name: sheet "Lion" adds
    // "Atlases/Animations/sheet_lion.plist" and the matching ".png".
    if (getSheetName() != null && getSheetName().length() > 0) {
      plusSheetForAtlas.add("Atlases/Animations/sheet_" + getSheetName().toLowerCase() + ".plist");
      plusSheetForAtlas.add("Atlases/Animations/sheet_" + getSheetName().toLowerCase() + ".png");
    }
    
    return plusSheetForAtlas;
  }
  
  @Override
  public abstract String getFrameBaseName();
  
  public int getImageCount() {
    return imageCount;
  }
  
  public int getBuildMinutes() {
    return buildMinutes;
  }
  
  public long getBuildMillis() {
    // The product is computed in int before widening to long; 5 minutes gives 300000.
    return getBuildMinutes() * 60 * 1000;
  }
  
  public int getCoinYield() {
    return coinYield;
  }
  
  public int getXpYield() {
    return xpYield;
  }
}
