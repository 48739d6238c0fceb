package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.List;

public abstract class BuildingSpec extends AnimalItem {
  private final int buildMinutes;
  private final int xpYield;
  private final int coinYield;
  private final String sheetName;
  private final int level;

  public BuildingSpec(final String name, final int id, final int constructionLevel,
      final String description, final CurrencyAmount price, final int spots, final int xp,
      final int buildMinutes, final int xpYield, final int coinYield, final String sheet,
      final int unlockLevel, final int relativeSize, final CurrencyAmount expediteCost,
      final GridObjectType buildingCategory) {
    // The last price is what a building sells for, so getPrice always gives it.
    super(name, id, constructionLevel, description, price, spots, xp, relativeSize,
        expediteCost, true, buildingCategory);
    this.buildMinutes = buildMinutes;
    this.xpYield = xpYield;
    this.coinYield = coinYield;
    this.sheetName = sheet;
    this.level = unlockLevel;
  }
  
  /**
   * Returns 1 only for the item named exactly "Tiamat"; every other item gets 0.
   */
  private int getTiamatIndex() {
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
  
  public abstract boolean isSpecial();
  
  /**
   * The sheet's plist and png are added only for a non-empty sheet name, which is lower-cased in
   * the path.
   */
  @Override
  public List<String> getAssetNames() {
    List<String> plusSheetForAtlas = super.getAssetNames();
    if (getSheetName() != null && getSheetName().length() > 0) {
      plusSheetForAtlas.add("Atlases/Animations/sheet_" + getSheetName().toLowerCase() + ".plist");
      plusSheetForAtlas.add("Atlases/Animations/sheet_" + getSheetName().toLowerCase() + ".png");
    }
    
    return plusSheetForAtlas;
  }
  
  @Override
  public abstract String getFrameBaseName();
  
  public int getImageCount() {
    return level;
  }
  
  public int getBuildMinutes() {
    return buildMinutes;
  }
  
  /**
   * This is int arithmetic, so a large minute count can overflow; for example 30 minutes gives
   * 1,800,000 ms.
   */
  public long getBuildMillis() {
    return getBuildMinutes() * 60 * 1000;
  }
  
  public int getXpYield() {
    return xpYield;
  }
  
  public int getCoinYield() {
    return coinYield;
  }
}
