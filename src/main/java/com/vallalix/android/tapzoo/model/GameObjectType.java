/*
 * Describes a purchasable grid object type built from a CSV row. Prices, size, level and purchase
 * limits go to AnimalItem, while the GridObjectType category supplies image and thumbnail
 * prefixes, creates the placed descriptor and decides whether selling is allowed.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;

public class GameObjectType extends AnimalItem {

  private final String imageName2;
  private final boolean purchasable;
  private final boolean interactive;

  /**
   * The "unit" column is a Currency ordinal (0 coins, 1 stars), and both the buy and sell prices
   * use that one currency. "isSellable" counts as true only when it equals 1.
   */
  public GameObjectType(CsvRow row, boolean interactive) {
    // A missing maxToPurchase column gives -1; a purchaseable value of 1 becomes the purchasable
    // argument.
    this(row.getString("name"), parseType(row), row.getInt("buyPrice"), Currency.fromOrdinal(row.getInt("unit")),
        row.getString("thumbnailImage"), row.getString("image"), row.getInt("requiredExperienceLevel"),
        parseHeight(row), parseWidth(row), row.getInt("purchaseable")==1, row.getInt("maxToPurchase",-1),
        interactive, row.getInt("sellPrice"), row.getInt("isSellable") == 1);
  }

  @Override
  public String getThumbnailPath() {
    // The thumbnail path is the category's thumbnail prefix plus the image path from AnimalItem.
    return category.getThumbnailPrefix() + this.getImagePath();
  }

  private static GridObjectType parseType(CsvRow row) {
    return GridObjectType.fromType(row.getString("type"), row.getString("name"));
  }

  private static int parseHeight(CsvRow row) {
    return row.getInt("height");
  }

  private static int parseWidth(CsvRow row) {
    // The type named FrontGateEast always gets width 1, whatever its width column holds.
    return row.getString("name").equals("FrontGateEast")? 1 : row.getInt("width");
  }

  public GameObjectType(String name,
                        GridObjectType category,
                        int price,
                        Currency unit,
                        String thumbnailImage,
                        String imageName2,
                        int requiredLevel,
                        int height,
                        int width,
                        boolean purchasable,
                        int maxToPurchase,
                        boolean interactive,
                        int sellPrice,
                        boolean sellable) {
    // The third argument is fixed at 0 for every object type.
    super(name, requiredLevel, 0, thumbnailImage, new CurrencyAmount(price, unit),
            height, width, maxToPurchase, new CurrencyAmount(sellPrice, unit), sellable, category);
    this.imageName2 = imageName2;
    this.purchasable = purchasable;
    this.interactive = interactive;
  }

  @Override
  public ProductIcon getKind() {
    return ProductIcon.STRUCTURE;
  }

  @Override
  public GridObject createView(GameGrid zoo2) {
      // The category builds the descriptor, using placement data that the grid computes for this
      // type.
      return category.createDescriptor(this, zoo2.getPlacementData(this));
  }

  @Override
  public GridObject createObject(GameGrid grid) {
    // Creating an object is the same as creating its view, so both return the category's
    // descriptor.
    return createView(grid);
  }

  @Override
  public String getImageName() {
    // The category's image prefix plus the normalized PNG file name from the "image" column.
    return category.getImagePrefix() + getImageFileName();
  }

  @Override
  public String getTypeName() {
    return getCategory().getTypeName();
  }

  public boolean isPurchasable() {
    return purchasable;
  }

  public boolean isInteractive() {
    return interactive;
  }

  @Override
  public GridObjectType getCategory() {
    return category;
  }

  public String getImageFileName() {
    return normalizePngName(imageName2);
  }

  @Override
  public boolean isSellable() {
    // Whether an object may be sold is decided by its category.
    return category.allowsSelling();
  }

  @Override
  public boolean isSidewalk() {
	  // GridObjectType values are compared by identity, which is exact for enum-style constants.
	  return category == GridObjectType.SIDEWALK;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
