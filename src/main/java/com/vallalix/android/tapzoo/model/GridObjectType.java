package com.vallalix.android.tapzoo.model;

/**
 * The category of a type of object, from the "type" column of its CSV row. toString gives the
 * constant's name, which the database stores.
 */
public enum GridObjectType {
  /**
   * The second argument says whether the category is interactive.
   */
  ANIMAL("Animal", true),
  TRASH("Trash", false),
  SIDEWALK("Sidewalk", false),
  WALL("Wall", false),
  RIVER("River", false),
  NORMAL_DECORATION("NormalDecoration", false),
  ENTRY_DECORATION("EntryDecoration", false),
  TREE("Tree", true),
  FACILITY("Facility", true),
  FOOD_VENDOR("FoodVendor", true),
  SUPPORT_STRUCTURE("SupportStructure", true),
  ZOOKEEPER("Zookeeper", true),
  ZOOKEEPER_AVATAR("ZookeeperAvatar", true);

  private final String typeName;
  private final boolean interactive;

  GridObjectType(String typeName, boolean interactive) {
    this.typeName = typeName;
    this.interactive = interactive;
  }

  /**
   * The category of a CSV type string, ignoring case; an unknown type is a normal decoration,
   * or the entry decoration for a front gate.
   */
  public static GridObjectType fromType(String type, String name) {
    for (GridObjectType value : values()) {
      // Case-insensitive; the first match in declaration order wins.
      if (value.typeName.equalsIgnoreCase(type)) {
        return value;
      }
    }
    // Reached only for unknown types. An unknown type named "FrontGate2" is an entry decoration.
    return name.startsWith("FrontGate") ? ENTRY_DECORATION : NORMAL_DECORATION;
  }

  /** The CSV type string, such as "NormalDecoration". */
  public String getTypeName() {
    return typeName;
  }

  /** Interactive objects (animals, trees, structures, staff) pay out or act when tapped. */
  public boolean isInteractive() {
    return interactive;
  }

  /** Everything but the entrance gate can be sold. */
  public boolean allowsSelling() {
    // The gate cannot be sold.
    return this != ENTRY_DECORATION;
  }

  /** Folder of the images drawn on the map. */
  public String getImagePrefix() {
    // Sidewalk images come from their own folder; every other category uses the decorations
    // folder.
    return this == SIDEWALK ? "Floors/" : "Decorations/";
  }

  /** Folder of the shop thumbnails. */
  public String getThumbnailPrefix() {
    return "ResizedZooImages/AnimalThumbnails/";
  }

  /**
   * A new object of the given decoration type at the given cell: a sidewalk, a gate or a plain
   * decoration.
   */
  public PlacedItem createDescriptor(GameObjectType type, GridPoint position) {
    switch (this) {
      case SIDEWALK:
        return new SidewalkItem(type, position);
      case ENTRY_DECORATION:
        return new FrontGate(type, position);
      // Any other category, animals and trees included, yields a plain Decoration.
      default:
        return new Decoration(type, position);
    }
  }
}
