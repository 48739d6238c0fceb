package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;

/**
 * A type of tree, support structure or staff member, read from a row of
 * Parameters/GameObjectTypesInteractive.csv.
 */
public class ObjectType extends BuildingSpec {
  private final String worldImage;
  private final String avatarName;

  /**
   * The one "unit" column sets the currency of both the buy and the sell price.
   */
  public ObjectType(CsvRow row) {
    // The yields go in the order AnimalType passes them, where TimedBuilding.collect reads them.
    super(row.getString("name"), row.getInt("requiredExperienceLevel"),
        row.getInt("experienceFromBuying"), row.getString("thumbnailImage"),
        new CurrencyAmount(row.getInt("buyPrice"), Currency.fromOrdinal(row.getInt("unit"))),
        row.getInt("height"), row.getInt("width"), row.getInt("minutesToGrow"),
        row.getInt("amountOfMoneyForHarvesting"), row.getInt("experienceFromHarvesting"),
        row.getString("imagesBaseName"), row.getInt("numberOfImages"), row.getInt("maxToPurchase"),
        new CurrencyAmount(row.getInt("sellPrice"), Currency.fromOrdinal(row.getInt("unit"))),
        GridObjectType.fromType(row.getString("type"), row.getString("name")));
    this.worldImage = row.getString("image");
    this.avatarName = row.getString("avatar");
  }

  @Override
  public boolean isReversible() {
    return false;
  }

  @Override
  public String getFrameBaseName() {
    return "ResizedZooImages/StructureAnimations/" + getSheetName();
  }

  @Override
  public ProductIcon getKind() {
    return ProductIcon.STRUCTURE;
  }

  @Override
  public String getTypeName() {
    // The type name comes from the category, not from the row's name.
    return getCategory().getTypeName();
  }

  @Override
  public String getImageName() {
    // The map image lives under Structures/, with the file name passed through normalizePngName.
    return "Structures/" + normalizePngName(worldImage);
  }

  /** The image drawn on the map. */
  public String getDisplayName() {
    // This is an image path, not the type's name; toString gives the name.
    return getImageName();
  }

  @Override
  public int getUnlockLevel() {
    return getRequiredLevel();
  }

  /** How many of this type the zoo may hold; 0 means none. */
  public int getMaxOwned() {
    return getCapacity();
  }

  /** The avatar that walks the zoo for a staff type, or null. */
  public AvatarType getAvatarType() {
    // An empty avatar column gives null without any lookup.
    return avatarName.length() == 0 ? null : AvatarType.findByName(avatarName, false);
  }

  public AvatarType getAvatar() {
    return getAvatarType();
  }

  /** A tree becomes a building that pays out; anything else a structure. */
  @Override
  public GridObject createObject(GameGrid grid) {
    // The grid supplies the position before the object exists.
    GridPoint position = grid.findObjectOfType(this);
    if (getCategory() == GridObjectType.TREE) {
      return new PlacedBuilding(this, position);
    }
    return new PlacedItem2(this, position);
  }

  @Override
  public String toString() {
    return getName();
  }
}
