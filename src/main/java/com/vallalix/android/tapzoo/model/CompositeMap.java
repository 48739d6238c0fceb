/*
 * Loads one map's parameters, outline sizes and two cell grids from resource files, and answers
 * geometry queries about that map. The constructor derives a file index from the id and builds
 * three file paths. It reads the parameter row, and only when a row is found does it fill the
 * walkable and placed grids. The grid extents are the largest width and height over the two sizes,
 * and the smaller ones feed the entrance and exit positions. Cell queries index the grids
 * directly, and maps compare equal by id.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.types.CGRect;

public class CompositeMap {

  private List<GridRect> sizes;
  private int mapWidth;
  private int minWidth;
  private int mapHeight;
  private int minHeight;
  private boolean[][] walkable;
  private boolean[][] placed;
  private int mapId;
  private String csvPath;
  private String placePath;
  private String walkPath;
  private CurrencyAmount buildCost;
  private int buildMinutes;
  private CurrencyAmount expediteCost;

  private Random rand = new Random();

  public CompositeMap(int id) {
    this.sizes = new ArrayList<GridRect>();
    this.mapId = id;
    // Paths use a two-digit file index: file index 3 gives "CompositeMaps/m03.csv", ".place" and
    // ".walk".
    csvPath = String.format("CompositeMaps/m%02d.csv", getFileIndex());
    placePath = String.format("CompositeMaps/m%02d.place", getFileIndex());
    walkPath = String.format("CompositeMaps/m%02d.walk", getFileIndex());
    loadParameters();

    // With no parameter row the sizes are null and neither grid is allocated, so later grid and
    // size queries throw.
    if (sizes != null) {
      loadWalkable();
      loadPlaced();
    }

  }

  /*
   * Accessors
   */
  public CurrencyAmount getBuildCost() {
    return buildCost;
  }

  public int getBuildMinutes() {
    return buildMinutes;
  }
  
  public long getBuildMillis() {
    return getBuildMinutes() * 60L * 1000;
  }

  public CurrencyAmount getExpediteCost() {
    return expediteCost;
  }

  public List<GridRect> getSizes() {
    return sizes;
  }

  /**
   * Randomly choose a cell that has an object on it.
   */
  public GridPoint randomPlacedCell() {
    GridPoint cell;
    // Samples cells uniformly until a placed one is hit; at least one cell must be placed or the
    // loop never ends.
    do {
      cell = new GridPoint(rand.nextInt(getMapWidth()), rand.nextInt(getMapHeight()));
    } while (!isPlaced(cell));
    return cell;
  }

  public String getCsvPath() {
    return csvPath;
  }

  public int getMapWidth() {
    return mapWidth;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getMapHeight() {
    return mapHeight;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public int getMapId() {
    return mapId;
  }

  public int getLinkedMapId() {
    return mapId + 3;
  }

  /**
   * Lists all cells in a map that have no object placed on them.
   */
  public List<GridPoint> getFreeCells() {
    return filterCells(new OpenCellFilter(this));
  }

  private List<GridPoint> filterCells(CellFilter filter) {
    List<GridPoint> cells = new ArrayList<GridPoint>();
    if (placePath != null) {
      // Scans x in the outer loop and y in the inner loop, so results are ordered by x, then y.
      for (int i = 0; i < mapWidth; i++) {
        for (int j = 0; j < mapHeight; j++) {
          GridPoint point = new GridPoint(i, j);
          if (filter.accepts(point)) {
            cells.add(point);
          }
        }
      }
    }
    return cells;
  }
  
  /**
   * Lists all cells that are not walkable.
   */
  public List<GridPoint> getBlockedCells() {
    return filterCells(new BlockedCellFilter(this));
  }

  /**
   * Get the filename index string corresponding to the integer identifier.
   */
  int getFileIndex() {
    // Ids above 14 skip one file number: id 14 uses m14, id 15 uses m16.
    return mapId > 14 ? mapId + 1 : mapId;
  }

  /**
   * Gets the entrance cell of the map.
   */
  public GridPoint getEntranceCell() {
    // Needs both sizes. Sizes 10x8 and 14x6 give extents 14x8 and minimums 10x6; they differ, so
    // gap 4 gives entrance (12, 8), while two equal 10x8 sizes give (6, 10).
    if (sizes.get(0).equals(sizes.get(1))) {
      return new GridPoint(getMinWidth() / 2 + 1, getMapHeight() + 2);
    } else {
      int gap = getMapWidth() - getMinWidth();
      return new GridPoint(getMinWidth() + gap / 2, getMinHeight() + 2);
    }
  }

  /**
   * Gets the exit cell of the map.
   */
  public GridPoint getExitCell() {
    if (sizes.get(0).equals(sizes.get(1))) {
      return new GridPoint(getMapWidth() + 2, getMinHeight() / 2 + 1);
    } else {
      // With those same sizes, gap is 8 - 6 = 2, giving exit (12, 7); two equal 10x8 sizes give
      // (12, 5).
      int gap = getMapHeight() - getMinHeight();
      return new GridPoint(getMinWidth() + 2, getMinHeight() + gap / 2);
    }
  }

  private void loadParameters() {
    String key = "MapName";
    Reader params = ResourceLoader.getInstance().openReader("CompositeMaps/MapParameters.csv");
    // The row is matched on MapName against the same two-digit name used for the file paths.
    CsvRow row = new CsvReader(params).findRow(key, String.format("m%02d", getFileIndex()));

    if (row != null) {
    this.buildCost = new CurrencyAmount(row.getInt("Cost"), Currency.fromOrdinal(row
        .getInt("Currency")));
    this.buildMinutes = row.getInt("BuildTimeInMinutes");
    this.expediteCost = new CurrencyAmount(row.getInt("ExpediteCost"), Currency.fromOrdinal(row
        .getInt("ExpediteCurrency")));
    // Both rectangles sit at the origin; only their sizes carry the map's outline.
    GridRect first = new GridRect(0, 0, row.getInt("mp1x"), row.getInt("mp1y"));
    GridRect second = new GridRect(0, 0, row.getInt("mp2x"), row.getInt("mp2y"));
    setSizes(first, second);
    } else {
      sizes = null;
    }
  }

  private void setSizes(GridRect first, GridRect second) {
    getSizes().add(first);
    getSizes().add(second);
    updateWidths();
    updateHeights();

    // These grids are sized to the extents and are then replaced by loadWalkable and loadPlaced
    // with the same dimensions.
    this.walkable = (boolean[][]) Array.newInstance(boolean.class, mapWidth, mapHeight);
    this.placed = (boolean[][]) Array.newInstance(boolean.class, mapWidth, mapHeight);

  }

  private void updateWidths() {
    mapWidth = 0;
    // Starting at 0 and Integer.MAX_VALUE lets the first size set both extremes.
    minWidth = Integer.MAX_VALUE;
    for (GridRect rect : getSizes()) {
      mapWidth = Math.max((int) rect.size.getWidth(), mapWidth);
      minWidth = Math.min((int) rect.size.getWidth(), minWidth);
    }
  }

  private void updateHeights() {
    mapHeight = 0;
    minHeight = Integer.MAX_VALUE;
    for (GridRect rect : getSizes()) {
      mapHeight = Math.max((int) rect.size.getHeight(), mapHeight);
      minHeight = Math.min((int) rect.size.getHeight(), minHeight);
    }
  }

  protected void loadWalkable() {
    walkable = new boolean[mapWidth][mapHeight];
    Reader walkableCells = ResourceLoader.getInstance().openReader(walkPath);
    for (CsvRow row : new CsvReader(walkableCells, "X,Y", "Integer,Integer").getRows()) {
      // Each listed X,Y pair is marked true and all other cells stay false; a coordinate outside
      // the grid throws ArrayIndexOutOfBoundsException.
      walkable[row.getInt("X")][row.getInt("Y")] = true;
    }
  }

  protected void loadPlaced() {
    placed = new boolean[mapWidth][mapHeight];
    Reader placedCells = ResourceLoader.getInstance().openReader(placePath);
    for (CsvRow row : new CsvReader(placedCells, "X,Y", "Integer,Integer").getRows()) {
      placed[row.getInt("X")][row.getInt("Y")] = true;
    }
  }

  final boolean isPlaced(GridPoint p) {
    // Float coordinates are truncated to array indices.
    return placed[(int) p.x][(int) p.y];
  }

  final boolean isWalkable(GridPoint p) {
    return walkable[(int) p.x][(int) p.y];
  }

  public float maxWidthFor(float height) {
    // Returns the widest size whose height is at least the given height, or -1 if none: with 10x8
    // and 14x6, height 7 gives 10, 6 gives 14 and 9 gives -1.
    float width = -1;
    for (GridRect rect : getSizes()) {
      if (rect.size.getHeight() >= height) {
        width = rect.size.getWidth() > width ? rect.size.getWidth() : width;
      }
    }
    return width;
  }

  public float maxHeightFor(float width) {
    // Mirrors maxWidthFor: returns the tallest size that is at least the given width wide, or -1
    // if none.
    float height = -1;
    for (GridRect rect : getSizes()) {
      if (rect.size.getWidth() >= width) {
        height = rect.size.getHeight() > height ? rect.size.getHeight() : height;
      }
    }
    return height;
  }

  public boolean hasUnwalkableCell(GridRect rect) {
    // Scans from the origin up to the exclusive right and top edges and stops at the first
    // unwalkable cell; an empty rectangle gives false.
    for (int x = (int) rect.origin.x; x < CGRect.maxX(rect); ++x) {
      for (int y = (int) rect.origin.y; y < CGRect.maxY(rect); ++y) {
        if (!isWalkable(new GridPoint(x, y))) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean hasUnplacedCell(GridRect rect) {
    // Same scan as hasUnwalkableCell, but it looks for a cell with nothing placed on it.
    for (int x = (int) rect.origin.x; x < CGRect.maxX(rect); ++x) {
      for (int y = (int) rect.origin.y; y < CGRect.maxY(rect); ++y) {
        if (!isPlaced(new GridPoint(x, y))) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash uses only the id, which matches equals.
    return mapId;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;
    CompositeMap other = (CompositeMap) obj;
    if (mapId != other.mapId)
      return false;
    return true;
  }

}
